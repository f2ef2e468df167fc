/*
 * Robolectric tests that play the app through its screens: loading and the menu, starting scored
 * and relax games, dragging words, the special bubbles, pausing by button, key and leaving, game
 * over with name entry, the sound toggle, the help dialog and challenge links. Each test launches
 * the activity and acts through shared helpers that tap, drag and read the tiles and saved
 * settings.
 */
package com.larvalabs.wordblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.larvalabs.wordblocks.media.MediaPlayerSoundManager;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WordBlocksTest extends WordBlocksTestBase {

    @Test
    public void startLoadsTheWordsBehindAProgressDialogThenShowsTheMenu() throws Exception {
        launch();
        // The first dialog shown is the word loader; by the time launch returns it is already
        // dismissed and the menu is the content.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Loading words...", shadowOf(loading).getTitle());
        assertFalse(loading.isShowing());
        assertTrue(content() instanceof GameMenu);
    }

    @Test
    public void scoreButtonStartsAScoredGameOfTwoRowsDroppingEvery2500Ms() throws Exception {
        launch();
        GameView game = startGame(1, PLAIN);
        // Game type 1, the score button, runs as game mode 0 with ten tiles filling rows 0 and 1
        // of the five columns.
        assertEquals(0, game.gameMode);
        assertEquals(2500, game.dropSpeed);
        assertEquals(10, tileCount(game));
        for (int column = 0; column < 5; column++) {
            assertTrue(tile(game, column, 1) != null && tile(game, column, 2) == null);
        }
        assertTrue(game.status.getParent() == game && game.menuButton.getParent() == game);
    }

    @Test
    public void aDraggedWordScoresAndShowsAsBestWordButNotAWrongOne() throws Exception {
        launch();
        GameView game = startGame(1, PLAIN);
        // zxz is not a word, and a cat path that jumps from column 0 to column 2 pops nothing, so
        // ten tiles remain; the row 0 cat then pops three and scores 140.
        spell(game, "zxz", ROW0);
        spell(game, "cat", new int[] {0, 0}, new int[] {2, 0}, new int[] {3, 0});
        assertEquals(10, tileCount(game));
        spell(game, "cat", ROW0);
        assertEquals(7, tileCount(game));
        assertEquals(140, game.status.getScore());
        assertEquals("CAT", game.status.bestWordView.getText().toString());

        // a word with an i is a word under a Turkish locale too
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            spell(game, "tin", ROW0);
        } finally {
            Locale.setDefault(saved);
        }
        // tin pops three more, leaving four.
        assertEquals(4, tileCount(game));
    }

    @Test
    public void specialBubblesBombFreezeMutateAndMultiply() throws Exception {
        launch();
        GameView game = startGame(1, BOMB_AT_2_0);
        spell(game, "cat", ROW0);
        // With the bomb at column 2, cat clears seven of the ten tiles; each tap at 160,16 goes
        // back to the menu before the next game.
        assertEquals(3, tileCount(game));
        tap(game, 160, 16);

        game = startGame(1, ICE_AT_2_0);
        spell(game, "cat", ROW0);
        // The ice bubble sets freezeTime to 5 and tile (0,0) shows as frozen.
        assertTrue(game.freezeTime == 5 && tile(game, 0, 0).frozen);
        tap(game, 160, 16);

        game = startGame(1, MUTANT_AT_2_0);
        // The neighbour is taken before spelling; it mutates, while the tile two columns from the
        // mutant does not.
        Tile neighbour = tile(game, 3, 0);
        spell(game, "cat", ROW0);
        assertTrue(neighbour.mutated && !tile(game, 4, 0).mutated);
        tap(game, 160, 16);

        game = startGame(1, FIVE_X_AT_2_0);
        spell(game, "cat", ROW0);
        // With the multiplier bubble the same cat scores 560.
        assertEquals(560, game.status.getScore());
    }

    @Test
    public void relaxButtonPlaysAtTheSavedSliderSpeedAndDropsOnEveryTick() throws Exception {
        launch();
        slide(179);
        // Slider position 179 is saved at once as SliderSettings.
        assertEquals(179, activity.getSharedPreferences("GameSettings", Context.MODE_PRIVATE).getInt("SliderSettings", 0));
        GameView game = startGame(2, PLAIN);
        assertEquals(1, game.gameMode);
        // the fastest place on the slider gives the fastest relax speed, 500 ms
        assertEquals(500, game.dropSpeed);
        // Relax games hide the score.
        assertFalse(game.status.scoreView.getVisibility() == View.VISIBLE);
        game.setGamePaused(false);
        // After unpausing, 700 ms of real time and an idle main looper let at least one drop land.
        Thread.sleep(700);
        idle();
        assertTrue(tileCount(game) > 10);
    }

    @Test
    public void menuButtonBackMenuKeysAndLeavingPauseTheGameAndResumeReturns() throws Exception {
        launch();
        GameView game = startGame(1, PLAIN);
        game.setGamePaused(false);
        tap(game, 160, 16);
        assertTrue(game.isGamePaused() && content() instanceof GameMenu);
        // Menu entry 0 resumes the paused game and puts it back on screen.
        tapMenu(0);
        assertTrue(!game.isGamePaused() && content() == game);

        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU}) {
            // Each key is sent as a full down and up pair, since WordBlocks acts on key up.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            idle();
            assertTrue(game.isGamePaused() && content() instanceof GameMenu);
            tapMenu(0);
            assertTrue(!game.isGamePaused() && content() == game);
        }
        // Pausing the activity alone pauses the game and brings back the menu.
        controller.pause();
        idle();
        assertTrue(game.isGamePaused() && content() instanceof GameMenu);
    }

    @Test
    public void gameOverTakesANameAndTheMenuShowsTheSavedScoreAndWord() throws Exception {
        launch();
        GameView game = startGame(1, PLAIN);
        spell(game, "cat", ROW0);
        fillBoard(game);
        enterName("Ann");
        SharedPreferences settings = activity.getSharedPreferences("GameSettings", Context.MODE_PRIVATE);
        // The 140 from cat is recorded under Ann in both lists, and the menu draws them as
        // name|value|.
        assertEquals(140, settings.getInt("Top1Score", -1));
        assertEquals("Ann", settings.getString("Score1User", null));
        assertEquals("CAT", settings.getString("Top1Word", null));
        assertEquals("Ann", settings.getString("Word1User", null));
        assertTrue(drawnText(content()).contains("Ann|140|"));
        // After entry 7 the menu draws the saved word with its name.
        tapMenu(7);
        assertTrue(drawnText(content()).contains("Ann|CAT|"));
        // the ended game stops redrawing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(game.animationHandler.hasMessages(-1));
    }

    @Test
    public void soundButtonTogglesAndSavesTheSoundsThatPlayThroughThePool() throws Exception {
        launch();
        GameMenu menu = menu();
        // This point on menu entry 4 toggles sound; the first tap turns it off and saves SoundOn
        // as false.
        tap(menu, menu.xPos[4] + 110, menu.yPos[4] + 10);
        assertFalse(activity.getSharedPreferences("GameSettings", Context.MODE_PRIVATE).getBoolean("SoundOn", true));
        // The pooled bubble_select player is taken up front and stopped if it is already playing,
        // so isPlaying reflects only the next touch.
        MediaPlayer select = player(R.raw.bubble_select);
        if (select.isPlaying()) {
            select.pause();
        }
        GameView game = startGame(1, PLAIN);
        touch(game, MotionEvent.ACTION_DOWN, centerX(0), centerY(0));
        assertFalse(select.isPlaying());

        tap(game, 160, 16);
        menu = menu();
        tap(menu, menu.xPos[4] + 110, menu.yPos[4] + 10);
        assertTrue(activity.getSharedPreferences("GameSettings", Context.MODE_PRIVATE).getBoolean("SoundOn", false));
        tapMenu(0);
        touch(game, MotionEvent.ACTION_DOWN, centerX(0), centerY(0));
        // With sound back on, a touch down on a tile plays that same pooled player.
        assertTrue(select.isPlaying());
        // a sound that was never loaded plays once on a player of its own
        new MediaPlayerSoundManager(activity).playSound(R.raw.gameover);
    }

    @Test
    public void helpButtonShowsHowToPlayFromTheAssets() throws Exception {
        launch();
        tapMenu(5);
        HelpDialog help = (HelpDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals("How to Play", shadowOf(help).getTitle());
        // The dialog's web view loads the help page from the assets, and the asset itself is not
        // empty.
        assertEquals("file:///android_asset/wordblocks_help.html", shadowOf(help.webview).getLastLoadedUrl());
        assertTrue(activity.getAssets().open("wordblocks_help.html").read() > 0);
    }

    @Test
    public void aChallengeLinkSeedsTheNextGameOnly() throws Exception {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://WordPopsChallange/30+100")));
        // Entry 1 starts a game from the menu; with the link it is seeded with 30, the number
        // before the plus.
        tapMenu(1);
        GameView game = (GameView) content();
        games.add(game);
        game.setGamePaused(true);
        assertEquals(30, game.currentSeed);
        tap(game, 160, 16);
        GameView same = startGame(1, PLAIN);
        assertEquals(letters(same), letters(game));
        // the game left for a new one stops redrawing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(game.animationHandler.hasMessages(-1));

        tap(same, 160, 16);
        tapMenu(1);
        GameView next = (GameView) content();
        games.add(next);
        next.setGamePaused(true);
        // The game after that is no longer seeded with 30.
        assertTrue(next.currentSeed != 30);
    }
}
