package com.larvalabs.wordpops;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs WordPops as a user does: launched by the host, touched at its controls and bubbles.
 */
public abstract class WordPopsTestBase {

    // Seeds whose ten starting bubbles are all plain, but for the one at column 2, row 0.
    static final long PLAIN = 30, BOMB_AT_2_0 = 343, ICE_AT_2_0 = 138, MUTANT_AT_2_0 = 260, FIVE_X_AT_2_0 = 385;

    ActivityController<? extends WordPops> controller;
    WordPops activity;
    List<GameView> games = new ArrayList<GameView>();

    @Before
    public void giveMediaInfo() {
        // The host's part: Robolectric's MediaPlayer needs media info for its data sources.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void endGames() {
        for (GameView game : games) {
            game.stopGame();
        }
    }

    WordPops launch(Class<? extends WordPops> start, Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(start, intent).setup();
        activity = controller.get();
        for (int i = 0; i < 1000 && !(content() instanceof GameMenu && activity.newGameRunnable != null); i++) {
            Thread.sleep(10);
            idle();
        }
        return activity;
    }

    WordPops launch() throws InterruptedException {
        return launch(WordPops.class, new Intent(Intent.ACTION_MAIN));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View content() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Draws the view as the screen would, and gives the texts drawn. */
    static String drawnText(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            text.append(shadow.getDrawnTextEvent(i).text).append('|');
        }
        return text.toString();
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** The menu, drawn once so that its controls have their places. */
    GameMenu menu() {
        GameMenu menu = (GameMenu) content();
        drawnText(menu);
        return menu;
    }

    /** Taps a menu control: 0 resume, 1 score, 2 relax, 4 sound, 5 help, 6 and 7 the tabs. */
    void tapMenu(int control) {
        GameMenu menu = menu();
        tap(menu, menu.xPos[control] + 10, menu.yPos[control] + 10);
    }

    /** Drags the relax slider's hand to the offset, and lets it go away from the controls. */
    void slide(int offset) {
        GameMenu menu = menu();
        touch(menu, MotionEvent.ACTION_DOWN, menu.xPos[3] + menu.slideOffset + 10, menu.yPos[3] + 10);
        touch(menu, MotionEvent.ACTION_MOVE, menu.xPos[3] + offset + 10, menu.yPos[3] + 10);
        touch(menu, MotionEvent.ACTION_UP, 0, 470);
    }

    /** The pooled player of a sound, as GameSounds holds it. */
    static MediaPlayer player(int sound) throws Exception {
        Object manager = read(GameSounds.class, null, "manager");
        Object pool = read(manager.getClass(), manager, "pool");
        return ((Map<Integer, List<MediaPlayer>>) read(pool.getClass(), pool, "players")).get(sound).get(0);
    }

    static Object read(Class<?> owner, Object object, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    static String letters(GameView game) {
        String letters = "";
        for (int i = 0; i < 10; i++) {
            letters += tile(game, i / 2, i % 2).getLetter();
        }
        return letters;
    }

    /** Starts a game from the menu, seeded as a challenge link would seed it, and pauses it. */
    GameView startGame(int button, long seed) {
        activity.loadedFromURL = true;
        activity.challengeSeed = seed;
        tapMenu(button);
        GameView game = (GameView) content();
        games.add(game);
        game.setGamePaused(true);
        return game;
    }

    static Tile tile(GameView game, int column, int row) {
        for (int i = 0; i < game.getChildCount(); i++) {
            View child = game.getChildAt(i);
            if (child instanceof Tile && ((Tile) child).getColumn() == column && ((Tile) child).getRow() == row) {
                return (Tile) child;
            }
        }
        return null;
    }

    static int tileCount(GameView game) {
        int count = 0;
        for (int i = 0; i < game.getChildCount(); i++) {
            if (game.getChildAt(i) instanceof Tile) {
                count++;
            }
        }
        return count;
    }

    static float centerX(int column) {
        return column * 64 + 32;
    }

    static float centerY(int row) {
        return row * 64 + 32 + 32;
    }

    /** Gives the bubbles at cells {column, row} the letters, then drags across them. */
    static void spell(GameView game, String letters, int[]... cells) {
        for (int i = 0; i < cells.length; i++) {
            tile(game, cells[i][0], cells[i][1]).setLetter(letters.charAt(i) - 'a');
        }
        drag(game, cells);
    }

    static void drag(GameView game, int[]... cells) {
        touch(game, MotionEvent.ACTION_DOWN, centerX(cells[0][0]), centerY(cells[0][1]));
        for (int i = 1; i < cells.length; i++) {
            touch(game, MotionEvent.ACTION_MOVE, centerX(cells[i][0]), centerY(cells[i][1]));
        }
        touch(game, MotionEvent.ACTION_UP, centerX(cells[cells.length - 1][0]), centerY(cells[cells.length - 1][1]));
    }

    static final int[][] ROW0 = {{0, 0}, {1, 0}, {2, 0}};

    /** Drops bubbles until the board is full and one more drop ends the game. */
    static void fillBoard(GameView game) {
        while (tileCount(game) < 35) {
            game.dropLetter();
        }
        game.dropLetter();
    }

    /** Answers the UserName screen that the game over opened, as the host hands its result back. */
    void enterName(String name) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        UserName userName = Robolectric.buildActivity(UserName.class, request.intent).setup().get();
        userName.nameField.setText(name);
        ViewGroup form = (ViewGroup) ((ViewGroup) userName.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(2).performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(userName).getResultCode(), shadowOf(userName).getResultIntent());
        idle();
    }
}
