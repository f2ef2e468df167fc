/*
 * Runs a word game on a grid of Tile views that fill up over time. A background GameThread sleeps
 * for dropSpeed, then posts a tick to the UI thread, which either counts down a freeze or calls
 * dropLetter; when no slot is free the game ends. Touch events collect a chain of adjacent tiles.
 * On release, touchEnd checks the letters against the dictionary and, for a word, removeWord
 * clears the tiles, applies special-tile effects and scores them, then settleTiles closes the
 * gaps. animationHandler runs the UI-thread loops for tile redraws, pop sprites, label removal and
 * the menu button image. The constructor leaves gameEnded true, so start() must be called to
 * begin, and setDictionary must be called before a gesture long enough to be checked ends.
 */
package com.larvalabs.wordblocks;

import android.content.Context;
import android.content.Intent;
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
import android.view.animation.LinearInterpolator;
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

public class GameView extends AbsoluteLayout {

	/**
	 * Indexed [column][row]. Row 0 is drawn at Y_OFFSET, the top of the grid. Each column fills
	 * from index 0 upward with no gaps, because addTile takes the first null slot and settleTiles
	 * compacts toward 0.
	 */
	private Tile tiles[][];
	
	/**
	 * Tiles selected by the current gesture, in touch order. It is null from the end of a gesture
	 * until the next ACTION_DOWN, so touchMove and touchEnd rely on touchStart having run first.
	 */
	private ArrayList<Tile> selectList;
	private Dictionary dictionary;

	/**
	 * Holds PopAnimation views that are stepped every 50 ms by handler message 0 and removed once
	 * done.
	 */
	private ArrayList animations;
	
	WordBlocks wBlocks;
	
	// used for drawing adding points, at the end of the word
	//we remove it with some delay
	TextView scoreLabel;
	
	private static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
	
	private Random random;
	private GameThread thread;
	/**
	 * Multiplier applied to the next word's score and reset to 1 afterwards. clearTile overwrites
	 * it rather than combining values, so within one word the last special tile cleared decides
	 * it.
	 */
	private int scoreBonus = 1;
	/**
	 * Counts cleared tiles toward the next speed-up. It is reset only when a level is reached
	 * outside relax mode.
	 */
	private int tilesCleared = 0;
	Context context;
	StatusView status;
	int gameMode=0;
	/**
	 * Seed for random. The constructor draws the starting tiles from it and later drops draw from
	 * the same generator, so reusing a seed repeats the same letters and tile types.
	 */
	long currentSeed=0;
	//used to control the loading of animation of tiles.
	Handler animationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==-2){
				removeLabel((TextView) msg.obj);
			}else if(msg.what == -3){
				menuButton.setBackgroundResource(R.drawable.menu_button_unpressed);
			}else if(msg.what==-1){
				invalidateTiles();
				// Reschedules itself, so one start() keeps this redraw loop running until the game ends.
				if(!gameEnded)
					sendEmptyMessageDelayed(-1, 50); // TODO: This should be published as a Constant..
			}else if(msg.what==0){
				// Message 0 keeps rescheduling itself every 50 ms only while pop animations
				// remain, then stops until removeWord sends it again.
				stepAnimation();
				if(!animations.isEmpty()){
					this.sendEmptyMessageDelayed(0, 50);
				}
			}
		}
	};

    /**
     * Milliseconds between drops. GameThread reads it before each sleep, so a change takes effect
     * from the next tick.
     */
    long dropSpeed = Constants.CLOCK_SPEED;
    ImageView freezeOverlay = null;
	
	/**
	 * Number of drop ticks still to be skipped while frozen; 0 means not frozen.
	 */
	int freezeTime=0;

	Thread currentGame; 

	boolean gamePaused=false;
	boolean gameEnded=false;
	Button menuButton;

	float relaxSliderValue;

	public GameView(Context parentActivity,  WordBlocks wBlocks,int gameMode,float relaxSliderValue) {
		super(parentActivity);
		
		this.relaxSliderValue=relaxSliderValue;
		
		this.gameMode=gameMode;
		
		this.wBlocks=wBlocks;
		this.context=parentActivity;
		setBackgroundResource(R.drawable.game_back);

		animations = new ArrayList();

		scoreLabel= new TextView(parentActivity);
		
		// TODO: Eliminate hardcoded numbers!
		status = new StatusView(parentActivity,gameMode);
		addView(status);
		status.layout(0, 0, Constants.SCREEN_WIDTH, Constants.STATUS_HEIGHT);
		status.bringToFront();
		
		freezeOverlay = new ImageView(parentActivity);
		freezeOverlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.freeze_overlay));
		addView(freezeOverlay, new AbsoluteLayout.LayoutParams(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, 0, 0));
		// The overlay stays fully transparent until freeze() makes it visible.
		freezeOverlay.getBackground().setAlpha(0x00);
		
		tiles = new Tile[Constants.TILE_COLUMNS][Constants.TILE_ROWS];
		
		if(wBlocks.loadedFromURL){
			currentSeed= wBlocks.challengeSeed;
			random = new Random(currentSeed);
		}else{
			currentSeed=System.currentTimeMillis();
			random = new Random(currentSeed);
		}
		
			// Seeds two tiles per column without animation, in a fixed column order, so a given
			// seed always produces the same opening board.
			for(int i=0;i<Constants.TILE_COLUMNS;i++){
				for(int j=0;j<2;j++){
					addTile(i, getRandomLetter(), false);
				}
			}
		tilesCleared = 0;
		scoreBonus = 1;
		// Set to true so that start() passes its guard; the game is not running until start() is
		// called.
		gameEnded=true;
		// Cleared so that the next GameView falls back to a time-based seed unless a challenge
		// seed is loaded again.
		wBlocks.loadedFromURL=false;
		addMenuButton();
		
	}
	/**
	 * Does nothing while a game is running, so repeated calls cannot start a second drop thread or
	 * a second redraw loop.
	 */
	public void start(){
		
		if(gameEnded){
			Util.debug("relaxSlider.value"  + relaxSliderValue);
			
			if(gameMode==Constants.GAME_MODE_RELAX){
				// Relax mode derives the interval from the slider. For example, 0.4 gives 5000 -
				// 2000 = 3000 ms between drops. From 0.9 up it stays at 500 ms.
				dropSpeed=Math.max(500, (long) (5000-relaxSliderValue*5000));
			}else{
				dropSpeed=Constants.CLOCK_SPEED;
			}
			
			Util.debug("drop Speeed" + dropSpeed);
			// The drop thread and the redraw loop both stop once gameEnded becomes true again.
			thread = new GameThread();
			currentGame = new Thread(thread);
			currentGame.start();
			animationHandler.sendEmptyMessage(-1);

			gameEnded=false;
	
		}
	}

	public void setDictionary(Dictionary dict) {
		dictionary = dict;
	}

	/**
	 * Performs a weighted pick: r falls in the band of letter k when r minus the frequencies of
	 * the earlier letters is below LETTER_FREQ[k]. For example, with frequencies 8 and 2 and r =
	 * 9, letter 0 fails (9 ≥ 8), r becomes 1, and letter 1 is returned. It returns 0 if the
	 * frequencies sum to less than r.
	 */
	public int getRandomLetter() {
		//gives letter corresponding to the freuency
		int r = random.nextInt(Constants.FREQ_TOTAL);
		for (int k = 0; k < Constants.NUM_LETTERS; k++) {
			if (r < Constants.LETTER_FREQ[k]) {
				return k;
			}
			r -= Constants.LETTER_FREQ[k];
		}
		return 0;
	}

	/**
	 * Converts a tile's column and row into the pixel position of its top-left corner within this
	 * layout.
	 */
	public Point getLayout(Tile t) {
		return new Point(t.getColumn() * Constants.TILE_SIZE + Constants.X_OFFSET, t.getRow()
				* Constants.TILE_SIZE + Constants.Y_OFFSET);
	}

	/**
	 * Places the tile in the first empty slot of the column and does nothing if the column is
	 * full. When animated, the tile slides up from the bottom edge of the screen, taking longer
	 * the higher its slot.
	 */
	public void addTile(int idx, int letter, boolean shouldAnimate) {
		Tile[] columnArray = tiles[idx];
		for (int i = 0; i < columnArray.length; i++) {
			if (columnArray[i] == null) {
				Tile t = new Tile(this, getContext(), letter, getRandomTileType(), idx, i);
				columnArray[i] = t;
				Point p = getLayout(t);
				addView(t, new AbsoluteLayout.LayoutParams(Constants.TILE_SIZE, 72, p.x, p.y));
				if (shouldAnimate) {
					// The offset from the screen bottom to the tile's top, used as the starting Y
					// offset of the animation.
					int yDrop = Constants.SCREEN_HEIGHT - t.getTop();
					TranslateAnimation anim = new TranslateAnimation(0, 0, yDrop, 0);
					anim.setDuration(Constants.FALL_SPEED * (columnArray.length-i));
					anim.setInterpolator(LINEAR_INTERPOLATOR);
					anim.setFillAfter(false);
					t.setAnimation(anim);
					anim.start();
					GameSounds.playSound(Constants.BUBBLE_ENTRY_SOUND, false);
				}
				break;
			}
		}
	}

	/**
	 * Draws r from 0 to 999. Bomb, freeze and mutant tiles each take 35 values (3.5%), double
	 * takes 100 (10%), triple 50 (5%), special 10 (1%), and the remaining 735 give a normal tile
	 * (73.5%).
	 */
	public int getRandomTileType() {
		int r = random.nextInt(1000);
		
			/*
			0 -`a bubble without any Animation
			1 -`Explosoin
			2. Ice
			3. Green rotten boom
			
			4. Starburst
			5. Persian Bomb
			6. Gold Starburst
			 */
			if (r < 35)
				return Constants.TILE_TYPE_BOMB;
			
			if (r < 70)
				return Constants.TILE_TYPE_FREEZE;
	
			if (r < 105)
				return Constants.TILE_TYPE_MUTANT;
			
			if (r < 205)
				return Constants.TILE_TYPE_DOUBLE;
			if (r < 255)
				return Constants.TILE_TYPE_TRIPLE;
	
			if (r < 265)
				return Constants.TILE_TYPE_SPECIAL;
	
		return Constants.TILE_TYPE_NORMAL;
	}

	/**
	 * Marks a tile as cleared and applies its effect. Bombs recurse into their neighbours, and the
	 * clear flag checked below ensures each tile is processed once, so chains of bombs end.
	 */
	public void clearTile(Tile t) {
		int type=t.getType();
		int x = t.getColumn();
		int y = t.getRow();
		int x1, y1;

		if (type == Constants.TILE_TYPE_EMPTY) {
			return;
		}

		if (t.clear)	{
			return;
		}

		
		// The flag is set before the switch so that a bomb reached again through a neighbour's
		// recursion returns at once.
		t.clear = true;
		//See what happens to surrounding tiles....
		switch(type){
		case Constants.TILE_TYPE_BOMB:/* Bomb - Clears around 3 x 3 grid*/

			
			GameSounds.playSound(Constants.POP_SOUNDS[Constants.TILE_TYPE_BOMB], false);
			for (x1 = x - 1; x1 <= x + 1; x1++) {
				if (x1 >= 0 && x1 < Constants.TILE_COLUMNS) {
					for (y1 = y - 1; y1 <= y + 1; y1++) {
						if (y1 >= 0 && y1 < Constants.TILE_ROWS) {
							// And don't clear ourself.
							if ((y1 != y || x1 != x)) {
								if(tiles[x1][y1] != null){
									clearTile(tiles[x1][y1]);
								}
							}

						}
					}
				}
			}
			break;
		case Constants.TILE_TYPE_FREEZE:	/* Ice*/
			freeze();
			GameSounds.playSound(Constants.POP_SOUNDS[Constants.TILE_TYPE_FREEZE], false);
			break;
		
		case Constants.TILE_TYPE_MUTANT: /* Rotten*/
			// Mutant tiles give each existing neighbour a new random letter; the neighbours stay
			// on the board.
			for (x1 = x - 1; x1 <= x + 1; x1++) {
				if (x1 >= 0 && x1 < Constants.TILE_COLUMNS) {
					for (y1 = y - 1; y1 <= y + 1; y1++) {
						if (y1 >= 0 && y1 < Constants.TILE_ROWS) {
							// And don't mutate ourself.
							if (y1 != y || x1 != x) {
								if(tiles[x1][y1] != null){
									mutateTile(tiles[x1][y1]);
								}
							}

						}
					}
				}
			}
			GameSounds.playSound(Constants.POP_SOUNDS[Constants.TILE_TYPE_MUTANT], false);
			break;
		case Constants.TILE_TYPE_DOUBLE: /* Starburst*/
			
			scoreBonus=1;
			GameSounds.playSound(Constants.POP_SOUNDS[Constants.TILE_TYPE_DOUBLE], false);
			break;	
		
		case Constants.TILE_TYPE_TRIPLE:/* Persian*/
			
			scoreBonus=2;
			GameSounds.playSound(Constants.POP_SOUNDS[Constants.TILE_TYPE_TRIPLE], false);

			break;
		case Constants.TILE_TYPE_SPECIAL: /* Gold*/
			
			scoreBonus=4;
			GameSounds.playSound(Constants.POP_SOUNDS[Constants.TILE_TYPE_SPECIAL], false);

		default:
			break;
		}
		
		
	}
	
	public void mutateTile(Tile t){
		int letter = getRandomLetter();
		
		
		t.runMutateAnimation();
		t.setLetter(letter);
	}

	/**
	 * Requires selectList to hold the tiles of the accepted word. Each letter scores through
	 * scoreForLetter before the multiplier is applied, and the cleared tiles are removed before
	 * settling.
	 */
	public void removeWord(String word) {
		
		if(gameEnded){
			return;
		}
		
		int score = 0;

		int lastX=0;
		int lastY=0;

		int tilesInWord = selectList.size();

		for(int i=0;i<selectList.size();i++){
			Tile t = selectList.get(i);
			score += scoreForLetter(t.getLetter());
			clearTile(t);
		}

		// Scans the whole grid rather than just selectList, because bombs can clear tiles outside
		// the word. lastX and lastY end up at the last cleared cell in column-then-row order,
		// where the score label appears.
		for (int x = 0; x < Constants.TILE_COLUMNS; x++) {
			for (int y = 0; y < Constants.TILE_ROWS; y++) {
				if(tiles[x][y] != null && tiles[x][y].clear){
					Tile t=tiles[x][y];
					  lastX=x;
					  lastY=y;
					    Util.debug("lastX="+lastX + "  lastY="+ lastY);
						ScaleAnimation an= new ScaleAnimation(1,0, 1,
								0,t.getWidth()/2,t.getHeight()/2);
						t.setAnimation(an);
						an.setDuration(1000);
						an.setFillAfter(false);
						t.setAnimation(an);
						an.start();
						
						an.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								
							}
						});
	
						//apply the transition..
						if(Constants.Pop_Bubble[t.getType()][0] != -1){
							AbsoluteLayout.LayoutParams layout=null;
							//check the type of bubble or use the bubble index from the tile.
							switch(t.getType()){
							case Constants.TILE_TYPE_BOMB:
								//bomb/...
								 layout= new AbsoluteLayout.LayoutParams(192, 192,t.getLeft()-Constants.TILE_SIZE, t.getTop()-Constants.TILE_SIZE);
								break;
							case Constants.TILE_TYPE_MUTANT:
								//Rotten
								 layout= new AbsoluteLayout.LayoutParams(192, 192,t.getLeft()-Constants.TILE_SIZE, t.getTop()-Constants.TILE_SIZE);
								break;
							case Constants.TILE_TYPE_DOUBLE:
								//Star
								layout= new AbsoluteLayout.LayoutParams(101, 98,t.getLeft()-19, t.getTop()-17);
								break;
							case Constants.TILE_TYPE_TRIPLE:
								///persian
								layout= new AbsoluteLayout.LayoutParams(101, 98,t.getLeft()-19, t.getTop()-17);
								break;
							case Constants.TILE_TYPE_SPECIAL:
								//Gold
								layout= new AbsoluteLayout.LayoutParams(101, 133,t.getLeft()-19, t.getTop()-35);
								break;
							
							}
					
							PopAnimation a =new PopAnimation(context, t.getType(),layout.width,layout.height);
							animations.add(a);
							addView(a,layout);
							// Sends message 0 only if none is pending, so a second word cannot
							// start a parallel 50 ms stepping chain.
							if(!animationHandler.hasMessages(0))
								animationHandler.sendEmptyMessage(0);

						}
						
						// Both the view and the grid slot are cleared before settleTiles, which
						// moves any tile past the null slots.
						this.removeView(t);
						tiles[t.getColumn()][t.getRow()]=null;
				}
			}
		}
		
		score *=scoreBonus;
		
		scoreBonus=1;
		
		if(gameMode!=Constants.GAME_MODE_RELAX){
			
			// we are not doing the addition in relax mode
			try{
				
				// label keeps its own reference to this label, so the callback removes the right
				// one even if a later word replaces scoreLabel first.
				final TextView label = scoreLabel =new TextView(context);
				
				scoreLabel.setBackgroundColor(0);
				scoreLabel.setTextColor(Color.WHITE);
				scoreLabel.setTextSize(40);
				scoreLabel.setTypeface(Typeface.DEFAULT_BOLD);
				scoreLabel.getPaint().setAlpha(204);
				scoreLabel.setText(""+score);
				// Positions the label at the last cleared cell. The translation below moves it to
				// the layout origin while fading it out over 1000 ms.
				addView(scoreLabel,new AbsoluteLayout.LayoutParams(200,200,lastX*Constants.TILE_SIZE,lastY*Constants.TILE_SIZE));
				
				AnimationSet an=new AnimationSet(false);
				an.initialize(64, 64,64,64);
				AlphaAnimation fadeOut=new AlphaAnimation(0.8f,0);
				fadeOut.setDuration(1000);
				TranslateAnimation trlAnimation=new TranslateAnimation(0,-lastX*Constants.TILE_SIZE,0,-lastY*Constants.TILE_SIZE);
				trlAnimation.setDuration(1000);

				an.addAnimation(fadeOut);
				an.addAnimation(trlAnimation);
				scoreLabel.setAnimation(an);
				an.setDuration(1000);
				scoreLabel.startAnimation(an);
				an.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						Util.debug("Animtion ended ");
						// Removal goes through a handler message, so the view is removed from the
						// handler's loop rather than from inside the animation callback.
						animationHandler.obtainMessage(-2, label).sendToTarget();
						
					}
				});
			}catch(Exception e){
				System.out.println("Error in animtion of score "+ e.toString());
			}
		}


		
			
		// Ending the selection here means the next gesture always starts from a fresh list.
		selectList = null;

		status.addScore(score);
		status.addWord(word);

		// increase the speed after clearing 30 tiles
		tilesCleared += tilesInWord;
		// In relax mode the counter keeps growing and dropSpeed stays at the value set by start().
		if(tilesCleared>=Constants.TILES_PER_LEVEL){
			if(gameMode != Constants.GAME_MODE_RELAX){
				tilesCleared = 0;
				dropSpeed=(long) (dropSpeed*Constants.RATE_CHANGE);
			}
		}

		// Runs after every cleared slot has been nulled, so each column closes its gaps in a
		// single pass.
		settleTiles();

		GameSounds.playSound(Constants.WORD_POP_SOUND, false);
		

	}
	/**
	 * Clears scoreLabel only when it still refers to this label, so an older label ending does not
	 * drop the reference to a newer one.
	 */
	public void removeLabel(TextView label){
		
		if(label!=null){
			removeView(label);
		}
		if(label==scoreLabel)
			scoreLabel=null;
}

	/**
	 * In each column, counts the empty slots seen so far and moves every later tile down by that
	 * count. For example, with [A, null, null, B], B at index 3 has distance 2 and moves to index
	 * 1. Its animation starts at the old position and slides to the new one.
	 */
	public void settleTiles() {
		int distance;
		Tile t;
		for (int x = 0; x < Constants.TILE_COLUMNS; x++) {
			Tile[] col = tiles[x];
			distance = 0;
			for (int y = 0; y < col.length; y++) {
				t = col[y];
				if (t == null) {
					distance++;
				} else {
					if (distance > 0) {
						col[y - distance] = t;
						col[y] = null;
						t.setRow(t.getRow() - distance);
						// The existing layout params are edited in place with the new pixel
						// position.
						LayoutParams layout = (LayoutParams) t.getLayoutParams();
						Point p = getLayout(t);
						layout.x = p.x;
						layout.y = p.y;
						TranslateAnimation anim = new TranslateAnimation(0, 0, distance * Constants.TILE_SIZE, 0);
						anim.setDuration(Constants.FALL_SPEED * distance);
						anim.setInterpolator(LINEAR_INTERPOLATOR);
						anim.setFillAfter(false);
						t.setAnimation(anim);
						anim.start();
					}
				}
			}
		}
	}

	/**
	 * Picks the column whose first empty row has the smallest index; on a tie the lowest column
	 * wins, because the comparison is strict. When every slot is filled, the game ends instead.
	 */
	public void dropLetter() {
		Util.debug("Drop Letter.");
		
		// Find a place to add a tile.
		int lowestX = 0;
		int lowestPosInCol = Constants.TILE_ROWS;
		for (int x = 0; x < Constants.TILE_COLUMNS; x++) {
			for (int y = 0; y < Constants.TILE_ROWS; y++) {
				if (tiles[x][y] == null) {
					if (y < lowestPosInCol) {
						lowestPosInCol = y;
						lowestX = x;
					}
				}
			}
		}

		if (lowestPosInCol < Constants.TILE_ROWS) { // We found a place to add a tile.
			addTile(lowestX, getRandomLetter(), true);
		}
		else {
			// End game.
			gameOver();
		}
	}

	/**
	 * Maps a touch to a grid cell. The cell is accepted only if the touch lies within
	 * TILE_BUTTON_SIZE of the cell centre on both axes, the cell is in range and occupied, it
	 * touches the previously selected tile (diagonals included), and it is not already selected.
	 */
	private Tile getNextTile(float x, float y) {
		// Offset of the tile grid below the status bar.
		y -= Constants.Y_OFFSET;

		int baseX = (int) (x / Constants.TILE_SIZE);
		int baseY = (int) (y / Constants.TILE_SIZE);
		// how far off the base point are we?
		// Now must be within given max range.
		float xOff = Math.abs(x - (baseX * Constants.TILE_SIZE + Constants.HALF_TILE_SIZE));
		float yOff = Math.abs(y - (baseY * Constants.TILE_SIZE + Constants.HALF_TILE_SIZE));
		boolean close = xOff <= Constants.TILE_BUTTON_SIZE && yOff <= Constants.TILE_BUTTON_SIZE;
		if (close && baseX >= 0 && baseX < Constants.TILE_COLUMNS && baseY >= 0 && baseY < Constants.TILE_ROWS) {
			Tile candidate = tiles[baseX][baseY];
			if (candidate != null) {
				if (selectList.size() == 0) { // First tile always qualifies.
					return candidate;
				}
				Tile last = selectList.get(selectList.size() - 1);
				int xd = Math.abs(last.getColumn() - candidate.getColumn());
				int yd = Math.abs(last.getRow() - candidate.getRow());

				// A candidate equal to the last tile also passes this test with xd = yd = 0; the
				// reselect scan below rejects it.
				if (xd <= 1 && yd <= 1) {
					// Make sure we aren't reselecting a tile.
					boolean reselect = false;
					for (Tile t : selectList) {
						if (t.equals(candidate)) {
							reselect = true;
							break;
						}
					}
					if (!reselect) {
						return candidate;
					}
				}
			}
		}
		return null;
	}

	private void touchStart(float x, float y) {
		selectList = new ArrayList<Tile>();
		Tile tile = getNextTile(x, y);
		if (tile != null) {
			tile.setSelected(true);
			GameSounds.playSound(Constants.BUBBLE_SELECT_SOUND, false);
			selectList.add(tile);
		}
	}

	private void touchMove(float x, float y) {
		Tile last = null;
		if (selectList.size() > 0) {
			last = selectList.get(selectList.size() - 1);
		}
		Tile tile = getNextTile(x, y);
		// Dragging within the tile just selected adds nothing, so each tile enters the list once
		// per touch.
		if (tile != null && !tile.equals(last)) {
			tile.setSelected(true);
			GameSounds.playSound(Constants.BUBBLE_SELECT_SOUND, false);
			selectList.add(tile);
		}
	}

	/**
	 * Selections shorter than MIN_WORD_LENGTH skip the lookup and are dropped. The letters are
	 * upper-cased for the dictionary only; scoring later uses the tiles' own letters.
	 */
	private void touchEnd() {
		boolean word = false;
		StringBuilder wordBuff = new StringBuilder();
		if (selectList.size() >= Constants.MIN_WORD_LENGTH) {
			// Check the dictionary first
			for (int i=0;i<selectList.size();i++) {
				Tile t = selectList.get(i);
				wordBuff.append(t.getLetter());
			}
			word = dictionary.isWord(wordBuff.toString().toUpperCase(Locale.ROOT));
		}

		// Clear select state from tiles.
		for (Iterator iter = selectList.iterator(); iter.hasNext();) {
			Tile t = (Tile) iter.next();
			t.setSelected(false);
		}
		if (word) {
			removeWord(wordBuff.toString());
		} else {
			// Kill it.
			selectList = null;
		}
	}

	/**
	 * Always returns true, so the view keeps receiving the MOVE and UP events that follow a DOWN.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStart(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touchMove(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touchEnd();
			invalidate();
			break;
		}

		return true;
	}


	/**
	 * Removes finished sprites through the iterator, which lets the list shrink during the loop
	 * without a ConcurrentModificationException.
	 */
	public void stepAnimation(){
		//call animation steip on all animations..
		Iterator it = animations.iterator();
		
		while(it.hasNext()){
			
			PopAnimation a = (PopAnimation)it.next();
				
			a.stepAnimation();
			if(a.isDone()){
				it.remove();
				
				a.setVisibility(INVISIBLE);
				removeView(a);
			}
		}
	}
	
	/**
	 * Sets freezeTime to zero, hides the overlay and marks every tile on the board as unfrozen.
	 */
	public void unfreeze(){
		freezeTime=0;
		freezeOverlay.getBackground().setAlpha(0x00);

		for (int y = 0; y < Constants.TILE_ROWS; y++) {
			for (int x = 0; x < Constants.TILE_COLUMNS; x++) {
				if(tiles[x][y] != null){
					tiles[x][y].setFrozen(false);
				}
			}
		}
	}
	
	/**
	 * Another freeze tile cleared while already frozen only adds FREEZE_TIME more ticks. The
	 * overlay fade-in and the frozen marking happen only on the first freeze, and apply only to
	 * the tiles present at that moment.
	 */
	public void freeze(){
		
		if(freezeTime!=0){
			freezeTime+=Constants.FREEZE_TIME;
		}else{
			freezeTime=Constants.FREEZE_TIME;
			freezeOverlay.getBackground().setAlpha(153);
			AlphaAnimation freezeAnimation=new AlphaAnimation(0, 0.60f);
			freezeAnimation.setDuration(600);
			freezeOverlay.setAnimation(freezeAnimation);
			freezeAnimation.start();
			///all it takes is just to call setFrozen(true) on all the tiles..
			for (int y = 0; y < Constants.TILE_ROWS; y++) {
				for (int x = 0; x < Constants.TILE_COLUMNS; x++) {
					if(tiles[x][y] != null){
						tiles[x][y].setFrozen(true);
						tiles[x][y].bringToFront();
					}
				}
			}
		}
	}
	
	/**
	 * Indexes LETTER_FREQ by the first character minus 'a', so the letter must be lower case. The
	 * score is BASE_SCORE divided by the frequency, rounded down to a multiple of 10; for example,
	 * a quotient of 137 gives 130.
	 */
	public int scoreForLetter(String l){
		
		char a='a';
		char letter = l.charAt(0);
		Util.debug("selected Char="+letter+ (int)letter+" a="+ (int)a);
		Util.debug("index ="+(letter -a));
		int score = (int) (1.0/Constants.LETTER_FREQ[letter -a] * Constants.BASE_SCORE);
		
		score = score - score%10;
		Util.debug("Score for letter" + l + "=" +score);
		return score;
		

	}
	/**
	 * A click shows the pressed image and schedules message -3 to restore the normal image after
	 * 300 ms. It then pauses the drops and hands control to the menu.
	 */
	public void addMenuButton(){
		
		 menuButton = new Button(context);
		 addView(menuButton, new AbsoluteLayout.LayoutParams(75, 24, 123, 4));
		 menuButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_button_unpressed));
		 final Drawable pressed = context.getResources().getDrawable(R.drawable.menu_button_pressed);
		 menuButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					v.setBackgroundDrawable(pressed);
					animationHandler.sendEmptyMessageDelayed(-3, 300);
					setGamePaused(true);
					wBlocks.GameToMenu();
				}

	        });
		 
	}

	/**
	 * Advances each tile's animationIndex frame counter and redraws the tile. The -1 loop calls it
	 * every 50 ms.
	 */
	public void invalidateTiles(){
		for (int y = 0; y < Constants.TILE_ROWS; y++) {
			for (int x = 0; x < Constants.TILE_COLUMNS; x++) {
				if(tiles[x][y] != null){
					tiles[x][y].animationIndex++;
					tiles[x][y].invalidate();
				}
			}
		}

	}

	public void setGamePaused(boolean b) {
		gamePaused = b;
	}
	
	/**
	 * Because stopGame succeeds only once, the name-entry activity (request code 2) and the score
	 * report fire a single time per game.
	 */
	public void gameOver(){
		if(stopGame()){
			Intent i = new Intent();
			i.setClass(context, UserName.class);
			wBlocks.startActivityForResult(i, 2);
			wBlocks.gameEndedWithScore(status.score,status.bestWord);
		}
	}
	
	/**
	 * Returns true only on the first call. Setting gameEnded also stops the redraw loop and, after
	 * its current sleep, the drop thread.
	 */
	public boolean stopGame(){
		if(gameEnded){
			//game already ended.
			return false;
		}else{
			gameEnded=true;
			return true;
		}
	}
	
	public boolean isGamePaused() {
		return gamePaused;
	}
	/**
	 * A sprite that shows the frames listed in Pop_Bubble[type] one per step. It reports done once
	 * the index has passed the last frame.
	 */
	public class PopAnimation extends ImageView {
		int animationIndex=0;
		int type;
		
		public PopAnimation(Context context,int type,int width,int height) {
			
			super(context);
			// Sets the initial bounds before the view is added to the layout.
			layout(0,0,width,height);
			this.type=type;
		
		}
		
		public boolean isDone(){
			
			if(animationIndex>= Constants.Pop_Bubble[type].length){
				return true;
			}else{
				return false;
			}
		}
		
		
		public void stepAnimation(){
			
			if(Constants.Pop_Bubble[type][0]==-1){
				setVisibility(INVISIBLE);
			}else{
				setBackgroundResource(Constants.Pop_Bubble[type][(animationIndex%(Constants.Pop_Bubble[type].length))]);
				animationIndex++;
			}
				
		}
	}

	/**
	 * The loop condition is tested after posting, so a tick is still posted for a sleep during
	 * which the game ended. Every tick does its work on the UI thread, where all the grid state is
	 * changed.
	 */
	private class GameThread implements Runnable {
		public void run() {
			do {
				try {
					Thread.sleep(dropSpeed);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Move all this stuff to a UI thread.
				GameView.this.post(new Runnable() {
					public void run() {
						if(!gamePaused){
							// Each tick spends one unit of freeze time instead of dropping. For
							// example, with freezeTime 2 the first tick leaves 1 and drops
							// nothing, and the second reaches 0, unfreezes and drops in the same
							// tick.
							if(freezeTime>0){
								freezeTime-=1;
								if(freezeTime<=0){
									unfreeze();
									dropLetter();
								}
								
							}
							else{
								dropLetter();
							}
						}
					}
				});
			} while (!gameEnded);
		}
	}

	

}
