/*
 * Robolectric tests of the lite build launch WordPopsLite through the base class's launch helper,
 * then drive it with taps, slides and spelled words. They check the buy screen, the help dialog,
 * the store link, the lite score cap and what reaches the "GameSettings" preferences. Because the
 * buy-screen flag is static and outlives a launch, a test can relaunch in the same JVM to model a
 * reopened activity, or call newProcess first to model a fresh process.
 */
package com.larvalabs.wordpops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.larvalabs.wordpopslite.WordPopsLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The lite build, in a JVM of its own since POPS_BUILD_LITE is static.
 */
@RunWith(RobolectricTestRunner.class)
public class WordPopsLiteTest extends WordPopsTestBase {

    /**
     * Clears the static haveShownBuyScreen through reflection before each test, so an earlier
     * test's launch cannot hide the buy screen.
     */
    @Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field shown = WordPops.class.getDeclaredField("haveShownBuyScreen");
        shown.setAccessible(true);
        shown.set(null, false);
    }

    WordPops launchLite() throws InterruptedException {
        return launch(WordPopsLite.class, new Intent(Intent.ACTION_MAIN));
    }

    View buyScreen() {
        GameMenu menu = (GameMenu) content();
        // Null when the menu has no children, which the tests read as the buy screen never being
        // added.
        return menu.getChildCount() == 0 ? null : menu.getChildAt(0);
    }

    @Test
    public void startShowsTheBuyScreenOverTheMenuOnceAndATouchClosesItWithTheFirstHelp() throws Exception {
        launchLite();
        assertTrue(WordPops.POPS_BUILD_LITE);
        assertTrue(buyScreen() instanceof BuyNowView && buyScreen().getVisibility() == View.VISIBLE);
        tap(content(), 100, 100);
        assertEquals(View.INVISIBLE, buyScreen().getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);
        // No activity is started, so the point (100, 100) lies outside the buy area.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Relaunching without newProcess keeps the static flag set, so this launch adds no buy
        // screen.
        launchLite();
        assertNull(buyScreen());
    }

    @Test
    public void theHelpComesWithTheFirstCloseOnlyAndTheBuyAreaOpensTheStorePage() throws Exception {
        launchLite();
        tap(content(), 100, 100);
        assertTrue(activity.getSharedPreferences("GameSettings", Context.MODE_PRIVATE).getBoolean("shownHelp", false));
        // The dialog record and the static flag are both cleared, so the later checks see only
        // what the relaunch does.
        ShadowDialog.reset();
        newProcess();
        launchLite();
        // The point (250, 280) is inside the buy area. The tap hides the screen and starts the
        // store intent, and no help appears because "shownHelp" was saved by the first close.
        tap(content(), 250, 280);
        assertEquals(View.INVISIBLE, buyScreen().getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof HelpDialog));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://market.android.com/search?q=pname:com.larvalabs.wordpops", store.getDataString());
    }

    @Test
    public void theLiteGameHasNoRelaxAndEndsPast6000WithoutRecordingAnything() throws Exception {
        launchLite();
        tap(content(), 100, 100);
        slide(100);
        tapMenu(2);
        assertTrue(content() instanceof GameMenu);
        SharedPreferences settings = activity.getSharedPreferences("GameSettings", Context.MODE_PRIVATE);
        assertFalse(settings.contains("SliderSettings"));

        GameView game = startGame(1, PLAIN);
        // A score of 5900 sits just under the 6000 cap, so the single word spelled next is enough
        // to end the game.
        game.status.setScore(5900);
        spell(game, "cat", ROW0);
        assertTrue(game.gameEnded);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(shadowOf(activity.alert).getMessage().toString().startsWith("You exceeded the maximum score for the lite version."));
        assertFalse(settings.contains("Top1Score") || settings.contains("Top1Word"));

        game = startGame(1, PLAIN);
        fillBoard(game);
        // A full board raises a different alert from the score cap.
        assertTrue(shadowOf(activity.alert).getMessage().toString().startsWith("Too many bubbles! Just a reminder"));
    }
}
