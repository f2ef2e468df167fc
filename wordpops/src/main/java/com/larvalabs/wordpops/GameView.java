/*
 * Runs one round of a word game on a grid of letter tiles stored as tiles[column][row]. After
 * start(), a GameThread sleeps dropSpeed milliseconds and posts each tick to the view's thread.
 * There, unless the game is paused or frozen, dropLetter adds a tile, or ends the game once the
 * grid is full. Touch down, move and up build selectList from adjacent tiles; on release, a string
 * the dictionary accepts goes to removeWord. removeWord applies special-tile effects through
 * clearTile, removes cleared tiles, scores the word and packs each column with settleTiles, while
 * animationHandler drives frame ticks, pop bursts and delayed cleanup. setDictionary must be
 * called before any release of MIN_WORD_LENGTH or more tiles.
 */
package com.larvalabs.wordpops;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

/**
 *
 * This is the view that displays the running game.
 *
 */
public class GameView extends AbsoluteLayout {

	/**
	 * Holds the thread running the current GameThread; each start() replaces it.
	 */
	Thread currentGame;

    /**
     * One decelerating interpolator, shared by the entry and settle animations.
     */
    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();

	/**
	 * Each column is kept packed toward row 0, which getLayout places at the top, just below
	 * Y_OFFSET.
	 */
	private Tile tiles[][];
    private Dictionary dictionary;
    /**
     * Tiles in the order they were touched; created on touch down and set to null after release.
     */
    private ArrayList<Tile> selectList;
    private Random random;
	private GameThread thread;

	/**
	 * PopAnimation bursts in flight, advanced by handler message 0 and removed once done.
	 */
	private ArrayList animations;
	TextView scoreLabel;

    /**
     * Multiplier applied to the next word's score only, then reset to 1.
     */
    private int scoreBonus = 1;
    /**
     * Tiles removed by words since the last speed-up; bomb side effects are not counted.
     */
    private int tilesCleared = 0;
    int gameMode = 0;
	/**
	 * The seed given to random, so one value reproduces the letters and tile types.
	 */
	long currentSeed = 0;
	/**
	 * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
	 * constructs this view.
	 */
	Handler animationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
            // -2 removes the score label it carries and -3 restores the menu button. -1 advances
            // tile frames and re-arms itself every 50 ms until the game ends. 0 steps pop bursts
            // every 50 ms until none are left.
            if (msg.what == -2) {
                removeLabel((TextView) msg.obj);
            } else if (msg.what == -3) {
				menuButton.setBackgroundResource(R.drawable.menu_button_unpressed);
            } else if (msg.what == -1) {
				invalidateTiles();

                // Frame ticks stop once gameEnded is set; start() sends a fresh -1 to resume them.
                if (!gameEnded)
                    sendEmptyMessageDelayed(-1,50);
            } else if (msg.what == 0) {
           		stepAnimation();
                // The chain ends when the list empties; removeWord sends 0 again when it adds a
                // burst and none is pending.
                if (!animations.isEmpty())
					sendEmptyMessageDelayed(0, 50);
			}


		}
	};

	/**
	 * Milliseconds GameThread sleeps between drops; it is reset by start() and shrunk by
	 * removeWord as levels pass.
	 */
	long dropSpeed = Constants.CLOCK_SPEED;

	StatusView status;

	/**
	 * A full-screen tint kept at alpha 0 except while frozen.
	 */
	ImageView freezeOverlay = null;

    Context context;
	Button menuButton;

	/**
	 * Count of drop ticks still to skip; zero means not frozen.
	 */
	int freezeTime = 0;
	/**
	 * Set by the menu button; ticks keep arriving but do nothing while true.
	 */
	boolean gamePaused = false;

	/**
	 * True before start() and after stopGame(); the drop thread and frame ticks stop on it.
	 */
	boolean gameEnded = false;

	float relaxSliderValue; // 1= fast 0=slow

    WordPops wPops;

	public GameView(Context context,WordPops wPop,int mode,float relaxSlider) {
		super(context);


		relaxSliderValue = relaxSlider;

		gameMode = mode;
        wPops = wPop;

        this.context = context;
		setBackgroundResource(R.drawable.game_back);

		animations = new ArrayList();
		scoreLabel = new TextView(context);

		// The status bar is laid out across the top of the screen, STATUS_HEIGHT tall.
		status = new StatusView(context,mode);
		addView(status);
		status.layout(0, 0, Constants.SCREEN_WIDTH, Constants.STATUS_HEIGHT);


		status.bringToFront();





		freezeOverlay = new ImageView(context);

		freezeOverlay.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.freeze_overlay));


		// Added before any tile, so tiles are drawn above the overlay.
		addView(freezeOverlay, new LayoutParams(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, 0, 0));
		freezeOverlay.getBackground().setAlpha(0);

		tiles = new Tile[Constants.TILE_COLUMNS][Constants.TILE_ROWS];


		// A game loaded from a URL is seeded with challengeSeed, so its letters and tile types replay
		// in the same order. The flag is cleared so the next game is not seeded again.
		if (wPop.loadedFromURL) {
			currentSeed = wPop.challengeSeed;
			random = new Random(currentSeed);
		} else {
			currentSeed = System.currentTimeMillis();
			random = new Random(currentSeed);
		}

		// Two starting tiles per column, in rows 0 and 1, with no entry animation.
		for (int i = 0; i < Constants.TILE_COLUMNS; i++) {
			for (int j = 0; j < 2; j++) {
				addTile(i, getRandomLetter(), false);
			}
		}
        tilesCleared = 0;
        scoreBonus = 1;

		// The round does not run until start(), which only acts while this flag is true.
		gameEnded  = true;
		wPop.loadedFromURL = false;
		addMenuButton();
	}


	public void start()
	{
		// Calling start() while a round runs does nothing, so only one drop thread exists; after
		// stopGame() it restarts on the current board.
		if (gameEnded) {
			Util.debug("relaxSlider.value"+relaxSliderValue);
		 if (gameMode == Constants.GAME_MODE_RELAX){
			 // Mode 1 takes its interval from the slider: 0.6 gives 2000 ms, 0 gives 5000 ms. From
			 // 0.9 up it stays at 500 ms, so the fastest setting still leaves time to play.
			 dropSpeed = Math.max(500, (long)(5000 -5000*relaxSliderValue));
		 } else {
			 dropSpeed = Constants.CLOCK_SPEED;
		 }
		 Util.debug("drop Speeed"+dropSpeed);
		thread = new GameThread();
		currentGame = new Thread(thread);
		currentGame.start();

		// Starts the 50 ms tile frame ticks alongside the drop thread.
		animationHandler.sendEmptyMessage(-1);
		   gameEnded = false;
		}
	}

    public void setDictionary(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    public int getRandomLetter() {
        // Random letters weighted by their frequency.
        int rand = random.nextInt(Constants.FREQ_TOTAL);
        // Walks cumulative weights, e.g. with weights 8, 2, 3 and rand 9: 9 is not below 8, so
        // rand becomes 1, which is below 2, giving index 1. If FREQ_TOTAL exceeds the weight sum,
        // the fallback is index 0.
        for (int i = 0; i < Constants.NUM_LETTERS; i++) {
            if (rand < Constants.LETTER_FREQ[i]) {
                return i;
            }
            rand -= Constants.LETTER_FREQ[i];
        }
        return 0;
    }

    /**
     * Converts grid position to pixels: column 2, row 3 gives x = 2*TILE_SIZE and y = 3*TILE_SIZE
     * + Y_OFFSET.
     */
    public Point getLayout(Tile tile) {
        int x = tile.getColumn() * Constants.TILE_SIZE;
        int y = tile.getRow() * Constants.TILE_SIZE + Constants.Y_OFFSET;
        return new Point(x, y);
    }

    /**
     * Places a new tile in the lowest empty row index of column; a full column gets nothing and no
     * error is raised. Views are TILE_SIZE by 72 pixels at getLayout's position.
     */
    public void addTile(int column, int letter, boolean animate) {
		Tile tiles2[] = tiles[column];
		// Find first empty spot.
		for (int y = 0; y < tiles2.length; y++) {
			if (tiles2[y] != null) {
				continue;
			} else {
                // The type is drawn here too, so any new tile, the starting ones included, may be
                // special.
                Tile tile = new Tile(this,getContext(), letter, getRandomTileType(), column, y);
				tiles2[y] = tile;

                Point p = getLayout(tile);
				addView(tile, new LayoutParams(
                        Constants.TILE_SIZE, 72, p.x, p.y));
				if (animate) {
                    // The tile starts yDrop below its slot and slides up; row 2, for instance,
                    // takes (TILE_ROWS - 2) * FALL_SPEED ms, so higher rows take less time.
                    int yDrop = Constants.SCREEN_HEIGHT - tile.getTop();
                    TranslateAnimation anim = new TranslateAnimation(0, 0, yDrop, 0);
                    anim.setDuration((Constants.TILE_ROWS - y) * Constants.FALL_SPEED);
					anim.setInterpolator(INTERPOLATOR);
					anim.setFillAfter(false);
					tile.setAnimation(anim);
					anim.start();
					GameSounds.playSound(Constants.BUBBLE_ENTRY_SOUND,false);
				}
				break;
			}
		}
	}

    public int getRandomTileType() {
        // Out of 1000: bomb, freeze and mutant 35 each, double 100, triple 50, special 10, and the
        // remaining 735 normal. For example, r = 150 gives a double.
        int r = random.nextInt(1000);
        if (r < 35)  {
            return Constants.TILE_TYPE_BOMB;
        } else if (r < 70) {
            return Constants.TILE_TYPE_FREEZE;
        } else if (r < 105) {
            return Constants.TILE_TYPE_MUTANT;
        } else if (r < 205) {
            return Constants.TILE_TYPE_DOUBLE;
        } else if (r < 255) {
            return Constants.TILE_TYPE_TRIPLE;
        } else if (r < 265) {
            return Constants.TILE_TYPE_SPECIAL;
        }
        return Constants.TILE_TYPE_NORMAL;
    }

    public void clearTile(Tile tile) {
        final int type = tile.getType();
        final int x = tile.getColumn();
        final int y = tile.getRow();
        // The clear flag stops a bomb chain from revisiting a tile. Empty-type tiles are skipped,
        // and the views are only removed later by removeWord's grid scan.
        if (type != Constants.TILE_TYPE_EMPTY && !tile.clear) {
            tile.clear = true;
            switch (type) {
                case Constants.TILE_TYPE_BOMB:
                    GameSounds.playSound(Constants.POP_SOUNDS[Constants.TILE_TYPE_BOMB],false);
                    // A bomb flags all up-to-eight in-bounds neighbours, recursing, so a
                    // neighbouring bomb clears its own ring too.
                    for (int xx = x - 1; xx <= x + 1; xx++) {
                        if (xx < 0 || xx >= Constants.TILE_COLUMNS) continue;

                        for (int yy = y - 1; yy <= y + 1; yy++) {
                            if (yy < 0 || yy >= Constants.TILE_ROWS || (yy == y && xx == x)) continue;

                            final Tile t = tiles[xx][yy];
                            if (t != null) {
                                clearTile(t);
                            }
                        }
                    }
                    break;
                case Constants.TILE_TYPE_FREEZE:
                    freeze();
                    GameSounds.playSound(Constants.POP_SOUNDS[Constants.TILE_TYPE_FREEZE],false);
                    break;
                case Constants.TILE_TYPE_MUTANT:
                    // A mutant changes the letters of its neighbours but does not clear them.
                    for (int xx = x - 1; xx <= x + 1; xx++) {
                        if (xx < 0 || xx >= Constants.TILE_COLUMNS) continue;

                        for (int yy = y - 1; yy <= y + 1; yy++) {
                            if (yy < 0 || yy >= Constants.TILE_ROWS || (yy == y && xx == x)) continue;

                            final Tile t = tiles[xx][yy];
                            if (t != null) {
                                mutateTile(t);
                            }
                        }
                    }
					GameSounds.playSound(Constants.POP_SOUNDS[Constants.TILE_TYPE_MUTANT],false);
                    break;
                case Constants.TILE_TYPE_DOUBLE:
                    // Double, triple and special set scoreBonus to 1, 2 and 4; each overwrites the
                    // last, so the last one cleared in the word decides.
                    scoreBonus = 1;
					GameSounds.playSound(Constants.POP_SOUNDS[Constants.TILE_TYPE_DOUBLE],false);
                    break;
                case Constants.TILE_TYPE_TRIPLE:
                    scoreBonus = 2;
					GameSounds.playSound(Constants.POP_SOUNDS[Constants.TILE_TYPE_TRIPLE],false);
                    break;
                case Constants.TILE_TYPE_SPECIAL:
                    scoreBonus = 4;
					GameSounds.playSound(Constants.POP_SOUNDS[Constants.TILE_TYPE_SPECIAL],false);
                    break;
            }
        }
    }

    public void mutateTile(Tile tile) {
        final int letter = getRandomLetter();
        tile.runMutateAnimation();
        tile.setLetter(letter);
    }

    /**
     * Expects selectList to hold the accepted tiles in order; does nothing once the game has
     * ended.
     */
    public void removeWord(String word) {
        if (gameEnded)
            return;
        int tileScores = 0;

        final int selectCount = selectList.size();
		// Only selected tiles add letter scores; tiles cleared by a bomb vanish without points.
		for (int i=0;  i<selectList.size(); i++) {
            Tile tile = selectList.get(i);
            tileScores += scoreForLetter(tile.getLetter());
            clearTile(tile);
        }

        int lastX=0, lastY=0;
		// The whole grid is scanned because clearTile may flag tiles beyond the selection. lastX
		// and lastY end on the last cleared tile in column-then-row order, which is where the
		// score label starts.
		for (int x = 0; x < Constants.TILE_COLUMNS; x++) {
			for (int y = 0; y < Constants.TILE_ROWS; y++) {
				if (tiles[x][y] != null) {
                    if (tiles[x][y].clear) {
                        final Tile tile = tiles[x][y];
						 lastX = x;
						 lastY = y;
						Util.debug("lastX="+lastX+"  lastY="+lastY);
                        ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0, tile.getWidth() / 2, tile.getHeight()/2);
                        tile.setAnimation(animation);
						animation.setDuration(1000);
						animation.setFillAfter(false);
                        tile.setAnimation(animation);
						animation.start();

						animation.setAnimationListener(new Animation.AnimationListener(){


							public void onAnimationEnd(Animation animation) {
							}

							public void onAnimationRepeat(Animation animation) {}

							public void onAnimationStart(Animation animation) {}});

						// A first frame of -1 in Pop_Bubble means that type has no burst.
						if (Constants.Pop_Bubble[tile.getType()][0] != -1) {
							PopAnimation burstanimation;
							AbsoluteLayout.LayoutParams layout = null;
							switch (tile.getType()) {
								case Constants.TILE_TYPE_BOMB:
									layout = new LayoutParams(192, 192, tile.getLeft()-Constants.TILE_SIZE, tile.getTop()-Constants.TILE_SIZE);
									break;
								case Constants.TILE_TYPE_MUTANT:
									layout = new LayoutParams(192, 192, tile.getLeft()-Constants.TILE_SIZE, tile.getTop()-Constants.TILE_SIZE);
									break;
								case Constants.TILE_TYPE_DOUBLE:
									layout = new LayoutParams(101, 98, tile.getLeft()-19, tile.getTop()-17);
									break;
								case Constants.TILE_TYPE_TRIPLE:
									layout = new LayoutParams(101, 98, tile.getLeft()-19, tile.getTop()-17);
									break;
								case Constants.TILE_TYPE_SPECIAL:
									layout = new LayoutParams(101, 133, tile.getLeft()-19, tile.getTop()-35);
									break;
							}
							burstanimation = new PopAnimation(context, tile.getType(),layout.width,layout.height);
							animations.add(burstanimation);
							addView(burstanimation, layout);
							// Starting the loop only when none is pending keeps a single 50 ms
							// chain, so bursts do not step twice as fast.
							if (!animationHandler.hasMessages(0))
								animationHandler.sendEmptyMessage(0);
						}

                        // The slot becomes null here and is filled only by settleTiles below.
                        removeView(tile);
                        tiles[tile.getColumn()][tile.getRow()] = null;
                    }
                }
            }
        }
        // E.g. letters scoring 30, 10 and 50 with scoreBonus 2 give 180.
        final int score = tileScores * scoreBonus;
        scoreBonus = 1;

		
		// This is the flying text animation on the tiles

		if (gameMode != Constants.GAME_MODE_RELAX) {
			// Relax mode shows no flying score.
			try {
				// label captures this view for the listener, while the scoreLabel field moves on
				// to each newer label.
				final TextView label = scoreLabel = new TextView(context);
				scoreLabel.setBackgroundColor(0);

				scoreLabel.setTextColor(Color.WHITE);
				scoreLabel.setTextSize(40);
				scoreLabel.setTypeface(Typeface.DEFAULT_BOLD);
				
				scoreLabel.getPaint().setAlpha(0xCC);
				scoreLabel.setText("" + score);
		
				AbsoluteLayout.LayoutParams layout = new LayoutParams(200, 200, lastX*Constants.TILE_SIZE, lastY*Constants.TILE_SIZE);
				addView(scoreLabel, layout);

				AnimationSet set = new AnimationSet(false);
				set.initialize(64, 64, 64, 64);
				AlphaAnimation fadeAnimation = new AlphaAnimation(0.8f, 0);
				fadeAnimation.setDuration(1000);
				// Moves from the last cleared tile's position to the view's top-left corner while
				// fading out over one second.
				TranslateAnimation moveAnimation = new TranslateAnimation(0, -lastX*Constants.TILE_SIZE, 0, -lastY*Constants.TILE_SIZE);
				moveAnimation.setDuration(1000);
				set.addAnimation(fadeAnimation);
				set.addAnimation(moveAnimation);
				scoreLabel.setAnimation(set);
				set.setDuration(1000);
				scoreLabel.startAnimation(set);
		
				set.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation animation) {
						Util.debug("Animtion ended ");
						// Removal is handed to the handler as message -2, not done inside the
						// animation callback.
						animationHandler.obtainMessage(-2, label).sendToTarget();
		
					}
		
					public void onAnimationRepeat(Animation animation) {
					}
		
					public void onAnimationStart(Animation animation) {
					}
				});
			} catch (Exception e) {
				System.out.println("Error in animtion of score " + e.toString());
				
			}
		}
        // The word is finished; the next touch down makes a new list.
        selectList = null;
        status.addScore(score);
        status.addWord(word);

        // selectCount counts selected tiles only, not those cleared by bombs.
        tilesCleared += selectCount;

        // Each level multiplies the interval: with RATE_CHANGE 0.9, 1000 ms becomes 900. Tiles
        // past the threshold are dropped by the reset to 0.
        if (tilesCleared >= Constants.TILES_PER_LEVEL && gameMode != Constants.GAME_MODE_RELAX) {
            tilesCleared = 0;
            dropSpeed = (long) (dropSpeed * Constants.RATE_CHANGE);
        }

        settleTiles();

		GameSounds.playSound(Constants.WORD_POP_SOUND,false);
		// In the lite build, passing POPS_LITE_SCORE ends the round.
		if (WordPops.POPS_BUILD_LITE && status.getScore() > Constants.POPS_LITE_SCORE)
			gameOver();
    }


	/**
	 * The field is cleared only if it still points at this label, so a newer label stays
	 * referenced.
	 */
	public void removeLabel(TextView label) {
		if (label != null)
			removeView(label);
		if (label == scoreLabel)
			scoreLabel = null;
	}

    /**
     * Compacts each column toward row 0, with d counting gaps seen so far. For example, [A, null,
     * null, B, null, C] moves B from 3 to 1 (d = 2) and C from 5 to 2 (d = 3).
     */
    public void settleTiles() {
		for (int x = 0; x < Constants.TILE_COLUMNS; x++) {
			final Tile[] tiles2 = tiles[x];
			final int len = tiles2.length;
			int d = 0;
			for (int i = 0; i < len; i++) {
				if (tiles2[i] == null) {
					d++;
				} else {
					if (d > 0) {
                        Tile tile = tiles2[i];
						tiles2[i - d] = tile;
						tiles2[i] = null;
                        tile.setRow(tile.getRow() - d);
                        // Layout params are edited in place to the new row; the animation starts
                        // at the old position, d tiles lower, and slides up.
                        AbsoluteLayout.LayoutParams layout = (AbsoluteLayout.LayoutParams) tile.getLayoutParams();
                        Point p = getLayout(tile);
                        layout.x = p.x;
                        layout.y = p.y;
						TranslateAnimation anim = new TranslateAnimation(0, 0, d * Constants.TILE_SIZE, 0);
						anim.setDuration(d * Constants.FALL_SPEED);
						anim.setInterpolator(INTERPOLATOR);
						anim.setFillAfter(false);
						tile.setAnimation(anim);
						anim.start();
					}
				}
			}
		}
    }

    /**
     * Picks the smallest empty row index on the grid, taking the leftmost column on ties because
     * of the strict less-than. For example, empty rows starting at 4, 2 and 2 pick column 1. A
     * full grid ends the game.
     */
    public void dropLetter() {
        Util.debug("Drop Letter.");
        int lowestColumn = 0;
        int highestTile = Constants.TILE_ROWS;
        for (int x = 0; x < Constants.TILE_COLUMNS; x++) {
            for (int y = 0; y < Constants.TILE_ROWS; y++) {
                if (tiles[x][y] == null) {
                    if (y < highestTile) {
                        lowestColumn = x;
                        highestTile = y;
                    }
                }
            }
        }
        if (highestTile < Constants.TILE_ROWS) {
            addTile(lowestColumn, getRandomLetter(), true);
        } else {
            gameOver();
        }
    }

    /**
     * Maps a touch to a cell. It returns null unless the touch is near that cell's centre on both
     * axes, the cell is on the grid and holds a tile, and, after the first pick, the tile touches
     * the last selection (diagonals included) and is not already selected.
     */
    private Tile getNextTile(float x, float y) {
        float adjustedX = x - Constants.X_OFFSET;
        float adjustedY = y - Constants.Y_OFFSET;


        // Select one with grid dims
        int col = (int) (adjustedX / Constants.TILE_SIZE);
        int row = (int) (adjustedY / Constants.TILE_SIZE);

        float cDist = Math.abs(adjustedX - (col*Constants.TILE_SIZE + Constants.HALF_TILE_SIZE));
        float rDist = Math.abs(adjustedY - (row*Constants.TILE_SIZE + Constants.HALF_TILE_SIZE));

        if (cDist > Constants.TILE_BUTTON_SIZE || rDist > Constants.TILE_BUTTON_SIZE) {
            return null; // Must be near a tile's center.
        }


        if (col < 0 || col >= Constants.TILE_COLUMNS || row < 0 || row >= Constants.TILE_ROWS) {
            return null;
        }
        final Tile tile = this.tiles[col][row];
        if (tile == null) {
            return null; // There's no tile. (empty space)
        }
        if (selectList.size() == 0) {
            return tile; // First tile.
        }
        
        
        // Must be next to the last selected tile.
        final Tile lastSelectedTile = selectList.get(selectList.size() - 1);
        final int xDist = Math.abs(lastSelectedTile.getColumn() - tile.getColumn());
        final int yDist = Math.abs(lastSelectedTile.getRow() - tile.getRow());
        if (xDist > 1 || yDist > 1) {
            return null; // Did not touch last tile.
        }
        for (Tile t : selectList) {
            if (t.equals(tile)) {
                return null; // Already selected this tile.
            }
        }
        return tile;
    }

    /**
     * Each press starts a fresh selection, even when the touch misses every tile.
     */
    private void touchStart(float x, float y) {
        selectList = new ArrayList();
        Tile tile = getNextTile(x, y);
        if (tile != null) {
            tile.setSelected(true);
			GameSounds.playSound(Constants.BUBBLE_SELECT_SOUND,false);
            selectList.add(tile);
        }
    }

    /**
     * Dragging back onto an earlier tile adds nothing, since getNextTile rejects tiles already
     * selected.
     */
    private void touchMove(float x, float y) {


        Tile lastSelectedTile = null;
        if (selectList.size() > 0) {
            lastSelectedTile = selectList.get(selectList.size() - 1);
        }

        Tile tile = getNextTile(x, y);


        if (tile != null && !tile.equals(lastSelectedTile)) {
            tile.setSelected(true);
			GameSounds.playSound(Constants.BUBBLE_SELECT_SOUND,false);
            selectList.add(tile);
        }
    }

    /**
     * Letters are joined in touch order. Every tile is deselected before any removal, and
     * removeWord receives the string before upper-casing.
     */
    private void touchEnd() {
        boolean isWord = false;
        StringBuilder sb = new StringBuilder();
        if (selectList.size() >= Constants.MIN_WORD_LENGTH) { // Words need at least 3 letters.
            for (int i = 0; i < selectList.size(); i++) {
                Tile tile = selectList.get(i);
                sb.append(tile.getLetter());
            }

            // Lookup uses the upper-cased word, so the dictionary must hold upper-case entries.
            isWord = dictionary.isWord(sb.toString().toUpperCase(Locale.ROOT));
        }

        for (Tile tile : selectList) {
            tile.setSelected(false);
        }

        if (isWord) {
            removeWord(sb.toString());
        } else {
            selectList = null;
        }
    }

	/**
	 * Returning true keeps the move and up events of the gesture coming to this view; other
	 * actions are ignored.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStart(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touchEnd();
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touchMove(x, y);
				invalidate();
				break;
		}
		return true;
	}


	/**
	 * Iterator.remove allows finished bursts to be dropped during the loop; each is hidden, then
	 * detached.
	 */
	public void stepAnimation() {
		Iterator animIterator = animations.iterator();
		while (animIterator.hasNext()) {
			PopAnimation animation = (PopAnimation) animIterator.next();
			animation.stepAnimation();
			if (animation.isDone()) {
				animIterator.remove();
				animation.setVisibility(INVISIBLE);				
				removeView(animation);
			}
		}
		
	}


	/**
	 * Does only the timing off the view's thread; all board changes go through post() and run on
	 * the view's thread.
	 */
	private class GameThread implements Runnable {

		public void run() {
			do {
				try {
					// dropSpeed is read again on every sleep, so speed changes apply from the next
					// tick. An interrupt only shortens one wait.
					Thread.sleep(dropSpeed);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				post(new Runnable() {
					public void run() {
						
						if (!gamePaused){
							
							// With freezeTime 3, two ticks are skipped; the third unfreezes and
							// drops in the same tick.
							if (freezeTime > 0) {
							freezeTime--;
							if (freezeTime <= 0) {
								unfreeze();
								dropLetter();
							}
						} else {
							dropLetter();
						}
							
						}
						
					}
				});
			} while (!gameEnded);
		}
	}

	/**
	 * Advances every tile's animation frame by one; called every 50 ms by message -1.
	 */
	public void invalidateTiles() {
		for (int x = 0; x < Constants.TILE_COLUMNS; x++) {
			for (int y = 0; y < Constants.TILE_ROWS; y++) {
				if (tiles[x][y] != null) {
					tiles[x][y].animationIndex++;
					tiles[x][y].invalidate();
				}
			}
		}

	}

	/**
	 * Draws a pop burst frame by frame from the drawable ids in Pop_Bubble[type]. Each step comes
	 * every 50 ms, so n frames last about n*50 ms.
	 */
	public class PopAnimation extends ImageView {
		private Drawable frame;
		int animationIndex = 0;
		int type;
		private Resources resources;
	
		public PopAnimation(Context context, int type, int mwidth, int mheight) {
			super(context);
			// Sets the initial bounds before the view receives its layout params.
			layout(0, 0, mwidth,mheight);
			this.type = type;
			resources = getContext().getResources();
		}
	
		public boolean isDone() {
			// Done once the index passes the last frame id.
			return (animationIndex >= Constants.Pop_Bubble[type].length);
		}
	
		public void stepAnimation() {
			if (Constants.Pop_Bubble[type][0] == -1) {
				setVisibility(INVISIBLE);
			} else
			animationIndex++;
		}
	
		@Override
		protected void onDraw(Canvas canvas) {
			// The modulo keeps the index in range if a draw comes after the last step.
			final int animIndex = Constants.Pop_Bubble[type][animationIndex % Constants.Pop_Bubble[type].length];
			frame = resources.getDrawable(animIndex);
			frame.setBounds(0, 0, getWidth(), getHeight());
			frame.draw(canvas);
		}
	}

	/**
	 * The loops run x over rows and y over columns, so tiles[y][x] is still [column][row].
	 */
	public void unfreeze() {
		freezeTime = 0;
		freezeOverlay.getBackground().setAlpha(0x00);
		for (int x = 0; x < Constants.TILE_ROWS; x++) {
			for (int y = 0; y < Constants.TILE_COLUMNS; y++) {
				if (tiles[y][x] != null)
					tiles[y][x].setFrozen(false);
			}
		}
	}

	/**
	 * A second freeze while frozen only adds FREEZE_TIME ticks, without replaying the overlay.
	 */
	public void freeze() {
		if (freezeTime != 0) {
			freezeTime += Constants.FREEZE_TIME;
		}

		else {
			freezeTime = Constants.FREEZE_TIME;
			freezeOverlay.getBackground().setAlpha(0x99);
			AlphaAnimation freezeAnimation = new AlphaAnimation(0.0f, 0.6f);
			freezeAnimation.setDuration(600);
			freezeOverlay.setAnimation(freezeAnimation);
			freezeAnimation.start();

			for (int x = 0; x < Constants.TILE_ROWS; x++) {
				for (int y = 0; y < Constants.TILE_COLUMNS; y++) {
					if (tiles[y][x] != null) {
						tiles[y][x].setFrozen(true);
						// Moving the tiles to the front draws them above the overlay; only tiles
						// present now are marked frozen.
						tiles[y][x].bringToFront();
					}
				}
			}
		}
	}
	
	/**
	 * Uses only the first character, taken as a lower-case letter, as the LETTER_FREQ index. The
	 * score is BASE_SCORE divided by that letter's weight and rounded down to a multiple of 10, so
	 * rare letters are worth more.
	 */
	public int scoreForLetter(String letters) {
		char selectedChar = letters.charAt(0);
		char a = 'a';
		Util.debug("selected Char=" + selectedChar + (int)selectedChar	+" a="+(int)a);
		Util.debug("index ="+(selectedChar-a));
		
		// E.g. BASE_SCORE 100 and a weight of 3 give 33, which then becomes 30.
		int score = (int)(1.0/Constants.LETTER_FREQ[(selectedChar-a)]*Constants.BASE_SCORE);
		score = score-(score%10);
		Util.debug("Score for letter"+letters+"="+score);
				
		return score;
	}


	/**
	 * Places a 75 by 24 button at (123, 4).
	 */
	public void addMenuButton() {
		menuButton = new Button(context);

		addView(menuButton, new LayoutParams(75, 24, 123, 4));
		menuButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_button_unpressed));
		final Drawable pressed = context.getResources().getDrawable(R.drawable.menu_button_pressed);


		menuButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				v.setBackgroundDrawable(pressed);
				// The pressed look is reverted 300 ms later through message -3, while the game is
				// paused and control goes to the menu.
				animationHandler.sendEmptyMessageDelayed(-3,300);
				setGamePaused(true);
				wPops.GameToMenu();

			}
		});
	}

	public void setGamePaused(boolean paused){
	gamePaused = paused;
	}


	/**
	 * stopGame() makes this run once per round. The full build then opens UserName with request
	 * code 2, and the lite build skips recording.
	 */
	public void gameOver() {
		if (stopGame()) {
			wPops.gameEndedWithScore(status.score,status.bestWord);
			if (!WordPops.POPS_BUILD_LITE) {
				Intent i = new Intent();
				i.setClass(context, UserName.class);
				wPops.startActivityForResult(i, 2);
			} else {
				wPops.gameOverDontRecordScore();
			}
		}
	}
	/**
	 * Returns true only for the first call after the round started.
	 */
	public boolean stopGame() {
		if (!gameEnded) {
			gameEnded = true;
			return true;
		}
		return false;
	}

	public boolean isGamePaused() {
		return gamePaused;
	}
}
