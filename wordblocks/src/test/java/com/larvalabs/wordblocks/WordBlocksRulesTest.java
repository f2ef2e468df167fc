/*
 * Robolectric tests of rules that span classes: the drop speed after thirty popped bubbles in
 * scored and relax games, how named results enter the top score and word lists, that quick words
 * clear their score labels, and how each of the four Dictionary classes answers. They drive the
 * real activity through helpers such as launch, startGame, spell and enterName.
 */
package com.larvalabs.wordblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordBlocksRulesTest extends WordBlocksTestBase {

    /** Pops ten words of three, thirty bubbles, and gives the drop interval. */
    long speedAfterThirtyCleared(GameView game) {
        // Each pass drops letters until columns 0 to 2 of row 0 all hold a tile, then spells cat
        // across them, so ten passes pop thirty bubbles.
        for (int word = 1; word <= 10; word++) {
            while (tile(game, 0, 0) == null || tile(game, 1, 0) == null || tile(game, 2, 0) == null) {
                game.dropLetter();
            }
            spell(game, "cat", ROW0);
        }
        return game.dropSpeed;
    }

    @Test
    public void thirtyClearedBubblesSpeedUpScoredGamesOnly() throws Exception {
        launch();
        // A scored game goes from 2500 ms to 2125 ms after thirty pops; the tap at 160,16 leaves
        // it for the menu, and a relax game at slider 90 is still at 2500 ms afterwards.
        assertEquals(2125, speedAfterThirtyCleared(startGame(1, PLAIN)));
        tap(content(), 160, 16);
        slide(90);
        assertEquals(2500, speedAfterThirtyCleared(startGame(2, PLAIN)));
    }

    @Test
    public void namedResultsInsertBelowTiesIntoEmptySlotsAndRelaxGamesRecordOnlyTheWord() throws Exception {
        launch();
        SharedPreferences settings = activity.getSharedPreferences("GameSettings", Context.MODE_PRIVATE);
        settings.edit().putInt("Top1Score", 900).putString("Score1User", "Bo").putInt("Top2Score", 500)
            .putString("Score2User", "Cy").putString("Top1Word", "HOUSE").putString("Word1User", "Bo")
            .putString("Top2Word", "CAT").putString("Word2User", "Cy").commit();
        // Di's 500 ties Cy's, so it goes below it into third; the fourth slot was never written
        // and reads as -1 and null.
        endGame(startGame(1, PLAIN), 500, "birds", "Di");
        assertEquals("900 Bo,500 Cy,500 Di,-1 null", list(settings, "Top%dScore", "Score%dUser"));
        assertEquals("HOUSE Bo,BIRDS Di,CAT Cy,null null", list(settings, "Top%dWord", "Word%dUser"));

        // startGame(2) is a relax game, so its 9000 is not recorded, while OX, at two letters,
        // beats the empty fourth word slot.
        endGame(startGame(2, PLAIN), 9000, "ox", "Ed");
        assertEquals("900 Bo,500 Cy,500 Di,-1 null", list(settings, "Top%dScore", "Score%dUser"));
        assertEquals("HOUSE Bo,BIRDS Di,CAT Cy,OX Ed", list(settings, "Top%dWord", "Word%dUser"));
    }

    void endGame(GameView game, int score, String word, String name) {
        // Score and word are put straight on the status bar, then the board is filled and the name
        // entered.
        game.status.setScore(score);
        game.status.addWord(word);
        fillBoard(game);
        enterName(name);
    }

    static String list(SharedPreferences settings, String valueKey, String userKey) {
        String list = "";
        for (int j = 1; j <= 4; j++) {
            String key = String.format(valueKey, j);
            // Score keys are read as ints with default -1 and the rest as strings with default
            // null, the same defaults recordTops reads with.
            Object value = key.endsWith("Score") ? (Object) settings.getInt(key, -1) : settings.getString(key, null);
            list += (j > 1 ? "," : "") + value + " " + settings.getString(String.format(userKey, j), null);
        }
        return list;
    }

    @Test
    public void twoQuickWordsEachTakeTheirScoreLabelAway() throws Exception {
        launch();
        GameView game = startGame(1, PLAIN);
        for (int word = 0; word < 2; word++) {
            for (int i = 0; i < 3; i++) {
                // Letters are set directly and the drag is fed as raw touch events: down on column
                // 0, moves over columns 1 and 2, then up on column 2.
                tile(game, i, 0).setLetter("cat".charAt(i) - 'a');
                game.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, centerX(i), centerY(0), 0));
            }
            game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, centerX(2), centerY(0), 0));
        }
        idle();
        // The check is on the exact class, so a child that only extends TextView would not count
        // as a score label.
        for (int i = 0; i < game.getChildCount(); i++) {
            assertTrue(game.getChildAt(i).getClass() != TextView.class);
        }
    }

    @Test
    public void theFourDictionariesAnswerAsTheirCommentsSay() throws Exception {
        launch();
        // words with an i are asked under a Turkish locale, whose upper and lower i differ
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            askTheFourDictionaries();
        } finally {
            Locale.setDefault(saved);
        }
    }

    void askTheFourDictionaries() throws Exception {
        // Reads words.dat the same way WordBlocks does: a count, then that many ints.
        DataInputStream in = new DataInputStream(activity.getAssets().open("words.dat"));
        int[] codes = new int[in.readInt()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = in.readInt();
        }
        Dictionary code = new CodeDictionary(codes);
        assertTrue(code.isWord("CAT") && code.isWord("quit"));
        assertFalse(code.isWord("ZXZ"));

        Dictionary hash = new HashHashDictionary();
        hash.addWord("CAT");
        hash.addWord("dog");
        hash.addWord("QUIT");
        assertTrue(hash.isWord("cat") && hash.isWord("quit"));
        assertFalse(hash.isWord("dog"));

        Dictionary tree = new TreeDictionary();
        tree.addWord("Cats");
        tree.addWord("Quit");
        // Mixed-case input matches in both directions, and CAT, only a prefix of Cats, is not a
        // word.
        assertTrue(tree.isWord("CATS") && tree.isWord("QUIT"));
        assertFalse(tree.isWord("CAT"));

        String file = activity.getDatabasePath("words.db").getPath();
        activity.getDatabasePath("words.db").getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        database.execSQL("CREATE TABLE words (word TEXT)");
        for (String word : new String[] {"CAT", "QUIT"}) {
            ContentValues row = new ContentValues();
            row.put("word", word);
            database.insert("words", null, row);
        }
        database.close();
        Dictionary sql = new SQLDictionary(file);
        // the same file, opened so that the cursors of its queries can be seen
        List<Cursor> cursors = new ArrayList<Cursor>();
        Field field = SQLDictionary.class.getDeclaredField("database");
        field.setAccessible(true);
        // The private database field is swapped by reflection for a read-only connection whose
        // cursor factory records every cursor it makes.
        field.set(sql, SQLiteDatabase.openDatabase(file, (db, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        }, SQLiteDatabase.OPEN_READONLY));
        assertTrue(sql.isWord("cat") && sql.isWord("quit"));
        assertFalse(sql.isWord("dog"));
        // Three isWord calls give three queries, and each of their cursors must be closed
        // afterwards.
        assertEquals(3, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }
}
