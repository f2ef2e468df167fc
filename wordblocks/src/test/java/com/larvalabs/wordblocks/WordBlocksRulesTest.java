package com.larvalabs.wordblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordBlocksRulesTest extends WordBlocksTestBase {

    /** Pops ten words of three, thirty bubbles, and gives the drop interval. */
    long speedAfterThirtyCleared(GameView game) {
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
        endGame(startGame(1, PLAIN), 500, "birds", "Di");
        assertEquals("900 Bo,500 Cy,500 Di,-1 null", list(settings, "Top%dScore", "Score%dUser"));
        assertEquals("HOUSE Bo,BIRDS Di,CAT Cy,null null", list(settings, "Top%dWord", "Word%dUser"));

        endGame(startGame(2, PLAIN), 9000, "ox", "Ed");
        assertEquals("900 Bo,500 Cy,500 Di,-1 null", list(settings, "Top%dScore", "Score%dUser"));
        assertEquals("HOUSE Bo,BIRDS Di,CAT Cy,OX Ed", list(settings, "Top%dWord", "Word%dUser"));
    }

    void endGame(GameView game, int score, String word, String name) {
        game.status.setScore(score);
        game.status.addWord(word);
        fillBoard(game);
        enterName(name);
    }

    static String list(SharedPreferences settings, String valueKey, String userKey) {
        String list = "";
        for (int j = 1; j <= 4; j++) {
            String key = String.format(valueKey, j);
            Object value = key.endsWith("Score") ? (Object) settings.getInt(key, -1) : settings.getString(key, null);
            list += (j > 1 ? "," : "") + value + " " + settings.getString(String.format(userKey, j), null);
        }
        return list;
    }

    @Test
    public void theFourDictionariesAnswerAsTheirCommentsSay() throws Exception {
        launch();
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
        assertTrue(hash.isWord("cat"));
        assertFalse(hash.isWord("dog"));

        Dictionary tree = new TreeDictionary();
        tree.addWord("Cats");
        assertTrue(tree.isWord("CATS"));
        assertFalse(tree.isWord("CAT"));

        String file = activity.getDatabasePath("words.db").getPath();
        activity.getDatabasePath("words.db").getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        database.execSQL("CREATE TABLE words (word TEXT)");
        ContentValues row = new ContentValues();
        row.put("word", "CAT");
        database.insert("words", null, row);
        database.close();
        Dictionary sql = new SQLDictionary(file);
        assertTrue(sql.isWord("cat"));
        assertFalse(sql.isWord("dog"));
    }
}
