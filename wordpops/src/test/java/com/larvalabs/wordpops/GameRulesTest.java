/*
 * Plays the game rules through GameView the way a user does, using the WordPopsTestBase helpers. A
 * game is started paused from a fixed seed, letters are set on bubbles and dragged across, bubbles
 * are dropped, and the name screen is answered. The tests cover which words count, letter scores,
 * the bomb, mutant, ice and multiplier bubbles, where drops land and how fast, game over, the
 * score and word tables kept in the GameSettings preferences, challenge outcomes and
 * MediaPlayerPool. Checks read package-visible fields directly or through reflection, and run the
 * Robolectric main looper by hand, so timed effects only happen when the test idles it.
 */
package com.larvalabs.wordpops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.larvalabs.wordpops.media.MediaPlayerPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest extends WordPopsTestBase {

    @Test
    public void wordsNeedThreeAdjacentDistinctBubblesSpellingADictionaryWord() throws Exception {
        launch();
        GameView game = startGame(1, PLAIN);
        // Only two bubbles, too short to be a word.
        spell(game, "at", new int[] {0, 0}, new int[] {1, 0});
        // Three adjacent bubbles, but the letters are not in the dictionary.
        spell(game, "zxz", ROW0);
        // (0,0) and (2,0) are two columns apart, so the chain is not adjacent.
        spell(game, "cat", new int[] {0, 0}, new int[] {2, 0}, new int[] {3, 0});
        // (0,0) is used twice, so the bubbles are not distinct.
        spell(game, "eye", new int[] {0, 0}, new int[] {1, 0}, new int[] {0, 0});
        assertEquals(10, tileCount(game));
        assertEquals(0, game.status.getScore());

        // Diagonal steps count as adjacent, so this pops three bubbles and leaves 7, scoring c 80
        // + a 30 + t 30 = 140.
        spell(game, "cat", new int[] {0, 1}, new int[] {1, 0}, new int[] {2, 1});
        assertEquals(7, tileCount(game));
        assertEquals(140, game.status.getScore());

        // a word with an i is a word under a Turkish locale too
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            // This works only because row 0 holds bubbles again after the last pop; the count
            // dropping from 7 to 4 shows the word popped.
            spell(game, "tin", ROW0);
        } finally {
            Locale.setDefault(saved);
        }
        assertEquals(4, tileCount(game));
    }

    @Test
    public void lettersScoreByRarityTimesTheBonusOfTheWordOnly() throws Exception {
        launch();
        GameView game = startGame(1, FIVE_X_AT_2_0);
        // "qu" is one bubble's letter and scores the same as z, 250.
        assertEquals(250, game.scoreForLetter("z"));
        assertEquals(250, game.scoreForLetter("qu"));
        assertEquals(20, game.scoreForLetter("e"));
        assertEquals(80, game.scoreForLetter("c"));
        spell(game, "cat", ROW0);
        // The first word includes the 5x bubble at (2,0) and scores 560.
        assertEquals(560, game.status.getScore());
        spell(game, "cat", ROW0);
        // The same word again adds only 140, so the bonus applied to the word that popped it and
        // nothing after.
        assertEquals(700, game.status.getScore());
    }

    @Test
    public void aBombClearsItsNeighboursWithoutScoringThem() throws Exception {
        launch();
        GameView game = startGame(1, BOMB_AT_2_0);
        spell(game, "cat", ROW0);
        // The three spelled bubbles and the bomb's remaining neighbours at (3,0), (1,1), (2,1) and
        // (3,1) go, leaving 3 of 10. The surviving bubble in column 0 ends up at row 0, while
        // column 1 is left empty.
        assertEquals(3, tileCount(game));
        assertTrue(tile(game, 0, 0) != null && tile(game, 4, 1) != null && tile(game, 1, 0) == null);
        // The score is the word's 140 alone, so the cleared neighbours add nothing.
        assertEquals(140, game.status.getScore());
    }

    @Test
    public void aMutantChangesOnlyItsNeighbours() throws Exception {
        launch();
        GameView game = startGame(1, MUTANT_AT_2_0);
        // These are the cells around (2,0) that the word does not use. They are captured before
        // the pop so that the same Tile objects can be checked afterwards.
        Tile[] neighbours = {tile(game, 1, 1), tile(game, 2, 1), tile(game, 3, 0), tile(game, 3, 1)};
        Tile far = tile(game, 4, 0);
        spell(game, "cat", ROW0);
        for (Tile neighbour : neighbours) {
            assertTrue(neighbour.mutated);
        }
        assertFalse(far.mutated);
        // Only the three spelled bubbles go, so the mutant clears nothing itself.
        assertEquals(7, tileCount(game));
    }

    @Test
    public void iceHoldsBackTheDropsOfFiveTicksAndASecondAddsFive() throws Exception {
        launch();
        // Sets the relax speed to its fastest, 500 ms, so ticks come quickly once the game runs.
        slide(179);
        GameView game = startGame(2, ICE_AT_2_0);
        spell(game, "cat", ROW0);
        // One ice bubble sets freezeTime to 5.
        assertEquals(5, game.freezeTime);
        assertTrue(tile(game, 0, 0).frozen);

        game.setGamePaused(false);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Bounded at 1000 passes so the test ends even if freezeTime never reaches 0. Each pass
        // sleeps and runs at most one posted task.
        for (int i = 0; i < 1000 && game.freezeTime > 0; i++) {
            Thread.sleep(5);
            // The count stays at 7 in every pass while freezeTime is above 0, so frozen ticks drop
            // nothing.
            assertEquals(7, tileCount(game));
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
        }
        // By the time freezeTime reaches 0, one bubble has dropped and (0,0) has thawed.
        assertEquals(8, tileCount(game));
        assertFalse(tile(game, 0, 0).frozen);

        game.freeze();
        game.freeze();
        // Freezes stack rather than reset: 0 + 5 + 5 = 10.
        assertEquals(10, game.freezeTime);
    }

    @Test
    public void dropsFillTheEmptiestLeftmostColumnAndAFullBoardEndsTheGameOnce() throws Exception {
        launch();
        GameView game = startGame(1, PLAIN);
        game.dropLetter();
        // Columns 0 to 4 each hold two bubbles, so the tie goes to the leftmost column, which
        // fills its next cell, row 2.
        assertTrue(tile(game, 0, 2) != null);
        game.dropLetter();
        // Column 0 now holds three, so column 1 is the emptiest leftmost one.
        assertTrue(tile(game, 1, 2) != null);
        spell(game, "cat", new int[] {3, 1}, new int[] {3, 0}, new int[] {4, 0});
        game.dropLetter();
        // The word empties column 3, so the next drop goes there and lands at row 0, the first
        // free cell from the top.
        assertTrue(tile(game, 3, 0) != null && tile(game, 3, 1) == null);

        fillBoard(game);
        // Filling the board ends the game, and game over asks for a name through UserName, started
        // for a result.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UserName.class.getName(), request.getComponent().getClassName());
        game.dropLetter();
        // A drop after game over starts no second name request, so the game ends only once.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // the ended game stops redrawing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(game.animationHandler.hasMessages(-1));
    }

    @Test
    public void quickWordsEachTakeTheirScoreLabelAwayAndBurstsStepOnceEvery50Ms() throws Exception {
        launch();
        // seed 27 starts a mutant at column 1, row 0 and a 2x bubble at column 2, row 0
        GameView game = startGame(1, 27);
        for (int word = 0; word < 2; word++) {
            for (int i = 0; i < 3; i++) {
                // Letters are given as indexes from 'a', so 'c' - 'a' = 2.
                tile(game, i, 0).setLetter("cat".charAt(i) - 'a');
                // Events are sent straight to the view, without the helper's idle between them, so
                // both words pop before any task they posted has run.
                game.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, centerX(i), centerY(0), 0));
            }
            game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, centerX(2), centerY(0), 0));
        }
        idle();
        List<GameView.PopAnimation> bursts = new ArrayList<GameView.PopAnimation>();
        for (int i = 0; i < game.getChildCount(); i++) {
            // No plain TextView is left among the children, so each word's score label has been
            // removed.
            assertTrue(game.getChildAt(i).getClass() != TextView.class);
            if (game.getChildAt(i) instanceof GameView.PopAnimation) {
                bursts.add((GameView.PopAnimation) game.getChildAt(i));
            }
        }
        assertEquals(2, bursts.size());
        // Both bursts are checked one 50 ms step later. Each moves exactly one frame, so they step
        // together rather than once per word.
        int frame = bursts.get(0).animationIndex;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(frame + 1, bursts.get(0).animationIndex);
        assertEquals(frame + 1, bursts.get(1).animationIndex);
    }

    @Test
    public void everyThirtyClearedBubblesSpeedTheDropsUpByFifteenPercent() throws Exception {
        launch();
        GameView game = startGame(1, PLAIN);
        for (int word = 1; word <= 10; word++) {
            // Checked before each word, so 27 cleared bubbles still leave the speed at 2000.
            assertEquals(2000, game.dropSpeed);
            // Drops go on until all three ROW0 cells hold a bubble again, so each word clears
            // exactly three.
            while (tile(game, 0, 0) == null || tile(game, 1, 0) == null || tile(game, 2, 0) == null) {
                game.dropLetter();
            }
            spell(game, "cat", ROW0);
        }
        // Ten words clear 30 bubbles, and 2000 × 0.85 = 1700.
        assertEquals(1700, game.dropSpeed);
    }

    @Test
    public void namedResultsInsertBelowTiesIntoEmptySlotsAndRelaxGamesRecordOnlyTheWord() throws Exception {
        launch();
        SharedPreferences settings = activity.getSharedPreferences("GameSettings", Context.MODE_PRIVATE);
        // Seeds two of the four score slots and two of the four word slots.
        settings.edit().putInt("Top1Score", 900).putString("Score1User", "Bo").putInt("Top2Score", 500)
            .putString("Score2User", "Cy").putString("Top1Word", "HOUSE").putString("Word1User", "Bo")
            .putString("Top2Word", "CAT").putString("Word2User", "Cy").commit();
        endGame(startGame(1, PLAIN), 500, "birds", "Di");
        // A score of 500 ties Cy's and goes below it into slot 3, and slot 4 stays empty, read
        // back as -1 null.
        assertEquals("900 Bo,500 Cy,500 Di,-1 null", scores(settings));
        // BIRDS is stored in upper case between HOUSE and CAT, and CAT moves down to slot 4.
        assertEquals("HOUSE Bo,BIRDS Di,CAT Cy,null null", words(settings));

        endGame(startGame(2, PLAIN), 9000, "ox", "Ed");
        // A relax game (button 2) leaves the score table alone even with 9000.
        assertEquals("900 Bo,500 Cy,500 Di,-1 null", scores(settings));
        // OX is shorter than every entry but still takes the one empty word slot.
        assertEquals("HOUSE Bo,BIRDS Di,CAT Cy,OX Ed", words(settings));
    }

    @Test
    public void aChallengeIsWonTiedOrLostAgainstTheLinkScoreAndTheEmailSaysSo() throws Exception {
        // Each row holds the link's score, the alert title, and a phrase the email must contain,
        // all for a game that scores 140.
        String[][] outcomes = {
            {"100", "Challenge Won!", "I won the challenge! I got 140 points, which beat your score of 100"},
            {"140", "Challenge Tied!", "we tied! We both got 140 points"},
            {"200", "Challenge Lost!", "I lost the challenge. I got 140 points, which didn't beat your score of 200"}};
        for (String[] outcome : outcomes) {
            // Each outcome launches a fresh activity from a link carrying seed 30 and the
            // challenger's score.
            launch(WordPops.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://WordPopsChallange/30+" + outcome[0])));
            // Accepts the challenge, which starts the seeded game.
            activity.alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            GameView game = game();
            // Registered so that the base class stops the game after the test.
            games.add(game);
            game.setGamePaused(true);
            spell(game, "cat", ROW0);
            fillBoard(game);
            enterName("Ann");
            assertEquals(outcome[1], shadowOf(activity.alert).getTitle());
            activity.alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // The started activity is a chooser, and the email intent is wrapped inside it as
            // EXTRA_INTENT.
            Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("WordPops Challenge Results", email.getStringExtra(Intent.EXTRA_SUBJECT));
            String text = email.getStringExtra(Intent.EXTRA_TEXT);
            // The link sent back keeps the seed 30 and carries the player's 140 in place of the
            // challenger's score.
            assertTrue(text, text.contains(outcome[2]) && text.contains("http://WordPopsChallange/30+140"));
        }
        // Don't Send ends the challenge: the next game over offers a new one.
        activity.alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        GameView game = startGame(1, PLAIN);
        fillBoard(game);
        enterName("Ann");
        assertEquals("Game Over", shadowOf(activity.alert).getTitle());
    }

    @Test
    public void thePoolReplaysASoundFromItsStartAndBoundsHowManySoundAtOnce() throws Exception {
        launch();
        // The pool allows two sounds at once, and each sound gets one player.
        MediaPlayerPool pool = new MediaPlayerPool(activity, 2);
        int[] sounds = {R.raw.pop, R.raw.bomb, R.raw.freeze};
        for (int sound : sounds) {
            pool.addMedia(sound, 1);
        }
        assertTrue(pool.hasMedia(R.raw.pop) && !pool.hasMedia(R.raw.gameover));
        // Reads the pool's private players map to reach each player.
        Map<Integer, List<MediaPlayer>> players = (Map<Integer, List<MediaPlayer>>) read(MediaPlayerPool.class, pool, "players");
        MediaPlayer pop = players.get(R.raw.pop).get(0);
        pool.playMedia(R.raw.pop);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        pool.playMedia(R.raw.pop);
        idle();
        // Playing pop again while it plays takes it back to position 0.
        assertEquals(0, pop.getCurrentPosition());
        pool.playMedia(R.raw.bomb);
        pool.playMedia(R.raw.freeze);
        // With the limit at two, starting bomb and freeze stops pop, which was started first.
        assertFalse(pop.isPlaying());
        assertTrue(players.get(R.raw.bomb).get(0).isPlaying() && players.get(R.raw.freeze).get(0).isPlaying());
        pool.release();
    }

    GameView game() {
        return (GameView) content();
    }

    /**
     * Sets the score and best word directly instead of spelling them, then ends the game and
     * enters the name.
     */
    void endGame(GameView game, int score, String word, String name) {
        game.status.setScore(score);
        game.status.addWord(word);
        fillBoard(game);
        enterName(name);
    }

    /**
     * Lists the four score slots as "score name", showing a missing slot as -1 null.
     */
    static String scores(SharedPreferences settings) {
        String list = "";
        for (int j = 1; j <= 4; j++) {
            list += (j > 1 ? "," : "") + settings.getInt("Top" + j + "Score", -1) + " " + settings.getString("Score" + j + "User", null);
        }
        return list;
    }

    /**
     * Lists the four word slots as "word name", showing a missing slot as null null.
     */
    static String words(SharedPreferences settings) {
        String list = "";
        for (int j = 1; j <= 4; j++) {
            list += (j > 1 ? "," : "") + settings.getString("Top" + j + "Word", null) + " " + settings.getString("Word" + j + "User", null);
        }
        return list;
    }
}
