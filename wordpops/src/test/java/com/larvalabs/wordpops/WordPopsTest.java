/*
 * Walks the app's screens from launch through the base helpers. It covers word loading behind a
 * progress dialog, the menu, starting scored and relax games, and pausing from the menu button,
 * the keys or leaving. It also covers game over with name entry and the saved tables, sending a
 * challenge email, playing a challenge link, the sound toggle and help. Menu controls are tapped
 * at positions the drawn menu records, and a tap at (160, 16) on a game hits its menu button. Menu
 * contents are checked by reading back the texts a view draws, joined with "|".
 */
package com.larvalabs.wordpops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.larvalabs.wordpops.media.MediaPlayerSoundManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WordPopsTest extends WordPopsTestBase {

    @Test
    public void startLoadsTheWordsBehindAProgressDialogThenShowsTheVersionedMenu() throws Exception {
        launch();
        // The first dialog shown is the loading dialog, and by the time launch returns it has
        // closed and the menu is showing.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Loading words...", shadowOf(loading).getTitle());
        assertFalse(loading.isShowing());
        assertTrue(content() instanceof GameMenu);
        assertTrue(drawnText(content()).contains("v1.0|"));
    }

    @Test
    public void scoreButtonStartsAScoredGameOfTwoRowsWithStatusBarAndMenuButton() throws Exception {
        launch();
        GameView game = startGame(1, PLAIN);
        // Mode 0 is the scored game, and mode 1 is relax.
        assertEquals(0, game.gameMode);
        assertEquals(10, tileCount(game));
        for (int column = 0; column < 5; column++) {
            // Every column starts with bubbles in rows 0 and 1 and an empty row 2.
            assertTrue(tile(game, column, 1) != null && tile(game, column, 2) == null);
        }
        assertTrue(game.status.getParent() == game && game.menuButton.getParent() == game);
    }

    @Test
    public void aDraggedWordPopsScoresAndShowsAsBestWord() throws Exception {
        launch();
        GameView game = startGame(1, PLAIN);
        spell(game, "cat", ROW0);
        assertEquals(7, tileCount(game));
        // c 80, a 30, t 30
        assertEquals(140, game.status.getScore());
        // The best word is shown in upper case.
        assertEquals("CAT", game.status.bestWordView.getText().toString());
    }

    @Test
    public void relaxButtonPlaysAtTheSavedSliderSpeedWithoutScore() throws Exception {
        launch();
        slide(179);
        // The slider place is saved under SliderSettings, so it lasts between games.
        assertEquals(179, activity.getSharedPreferences("GameSettings", Context.MODE_PRIVATE).getInt("SliderSettings", 0));
        GameView game = startGame(2, PLAIN);
        assertEquals(1, game.gameMode);
        // the fastest place on the slider gives the fastest relax speed, 500 ms
        assertEquals(500, game.dropSpeed);
        // Relax games hide the score.
        assertFalse(game.status.scoreView.getVisibility() == android.view.View.VISIBLE);

        // a bubble drops on every tick of the running game
        game.setGamePaused(false);
        // 700 ms is longer than one 500 ms tick.
        Thread.sleep(700);
        idle();
        assertTrue(tileCount(game) > 10);
    }

    @Test
    public void menuButtonBackMenuKeysAndLeavingPauseTheGameAndResumeReturns() throws Exception {
        launch();
        GameView game = startGame(1, PLAIN);
        game.setGamePaused(false);
        // The menu button pauses the game and shows the menu; tapMenu(0) resumes it.
        tap(game, 160, 16);
        assertTrue(game.isGamePaused() && content() instanceof GameMenu);
        tapMenu(0);
        assertTrue(!game.isGamePaused() && content() == game);

        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU}) {
            // Each key is sent as a full press, down then up.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            idle();
            assertTrue(game.isGamePaused() && content() instanceof GameMenu);
            tapMenu(0);
            assertTrue(!game.isGamePaused() && content() == game);
        }
        // Pausing the activity stands for leaving the app, and it pauses the game the same way.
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
        // The only game so far takes slot 1 in both tables, with the word in upper case.
        assertEquals(140, settings.getInt("Top1Score", -1));
        assertEquals("Ann", settings.getString("Score1User", null));
        assertEquals("CAT", settings.getString("Top1Word", null));
        assertEquals("Ann", settings.getString("Word1User", null));

        assertEquals("Game Over", shadowOf(activity.alert).getTitle());
        // The negative button closes the alert and goes to the menu, whose first tab shows the
        // saved score.
        activity.alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(drawnText(content()).contains("Ann|140|"));
        // Control 7 switches to the words tab.
        tapMenu(7);
        assertTrue(drawnText(content()).contains("Ann|CAT|"));
    }

    @Test
    public void sendOpensAnEmailChooserWithTheChallengeLink() throws Exception {
        launch();
        GameView game = startGame(1, PLAIN);
        spell(game, "cat", ROW0);
        fillBoard(game);
        enterName("Ann");
        // The positive button is Send.
        activity.alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The link carries the game's seed and score, followed by a space.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("http://WordPopsChallange/30+140 "));

        // the seed that a game no link seeded records replays its letters
        tapMenu(1);
        GameView unseeded = (GameView) content();
        games.add(unseeded);
        // Leaves the game through its menu button before starting another.
        tap(unseeded, 160, 16);
        // Starting from the recorded currentSeed gives the same ten starting letters.
        assertEquals(letters(unseeded), letters(startGame(1, unseeded.currentSeed)));
    }

    @Test
    public void aChallengeLinkPlaysTheChallengerLettersAndEndsWithTheOutcome() throws Exception {
        // The link's seed is 30 and the challenger's score is 100.
        launch(WordPops.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://WordPopsChallange/30+100")));
        assertEquals("Challenge Received!", shadowOf(activity.alert).getTitle());
        activity.alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        GameView game = (GameView) content();
        games.add(game);
        game.setGamePaused(true);
        // The link's seed becomes the game's seed.
        assertEquals(30, game.currentSeed);
        tap(game, 160, 16);
        GameView again = startGame(1, PLAIN);
        // Seed 30 is PLAIN, so a menu game started with it has the same letters as the challenge
        // game.
        assertEquals(letters(again), letters(game));
        // the game left for a new one stops redrawing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(game.animationHandler.hasMessages(-1));

        spell(again, "cat", ROW0);
        fillBoard(again);
        enterName("Ann");
        // 140 beats the link's 100.
        assertEquals("Challenge Won!", shadowOf(activity.alert).getTitle());
        // On a challenge outcome, the neutral button offers Try Again.
        assertEquals("Try Again", activity.alert.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void soundButtonTogglesAndSavesTheSoundsThatPlayThroughThePool() throws Exception {
        launch();
        GameMenu menu = menu();
        // The sound control is hit further right (+110) than tapMenu's +10 offset.
        tap(menu, menu.xPos[4] + 110, menu.yPos[4] + 10);
        assertFalse(activity.getSharedPreferences("GameSettings", Context.MODE_PRIVATE).getBoolean("SoundOn", true));
        MediaPlayer select = player(R.raw.bubble_select);
        // The select sound may already be playing, so it is paused first; the later check then
        // sees only the bubble touch.
        if (select.isPlaying()) {
            select.pause();
        }
        GameView game = startGame(1, PLAIN);
        touch(game, MotionEvent.ACTION_DOWN, centerX(0), centerY(0));
        // With sound off, touching a bubble starts no sound.
        assertFalse(select.isPlaying());

        tap(game, 160, 16);
        menu = menu();
        tap(menu, menu.xPos[4] + 110, menu.yPos[4] + 10);
        // Toggling again saves SoundOn as true.
        assertTrue(activity.getSharedPreferences("GameSettings", Context.MODE_PRIVATE).getBoolean("SoundOn", false));
        tapMenu(0);
        touch(game, MotionEvent.ACTION_DOWN, centerX(0), centerY(0));
        // With sound back on, the same touch plays the pooled select player.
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
        // The help text is loaded into the dialog's WebView from the app's assets.
        assertEquals("file:///android_asset/word_buster_help.html", shadowOf(help.webview).getLastLoadedUrl());
        // read() returns -1 on an empty stream, so this shows the asset has content and its first
        // byte is non-zero.
        assertTrue(activity.getAssets().open("word_buster_help.html").read() > 0);
    }
}
