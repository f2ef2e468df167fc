package com.larvalabs.wordpops;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void codeDictionaryOverTheShippedWordsKnowsRealWordsInAnyCase() throws Exception {
        DataInputStream in = new DataInputStream(context.getAssets().open("words.dat"));
        int[] codes = new int[in.readInt()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = in.readInt();
        }
        Dictionary dictionary = new CodeDictionary(codes);
        assertTrue(dictionary.isWord("CAT") && dictionary.isWord("quit") && dictionary.isWord("Jazz"));
        assertFalse(dictionary.isWord("ZXZ") || dictionary.isWord("CA"));
    }

    @Test
    public void hashHashDictionaryTakesUpperCaseWordsAndAnswersInAnyCase() {
        Dictionary dictionary = new HashHashDictionary();
        dictionary.addWord("CAT");
        dictionary.addWord("dog");
        assertTrue(dictionary.isWord("cat") && dictionary.isWord("CAT"));
        assertFalse(dictionary.isWord("DOG") || dictionary.isWord("CATS"));
    }

    @Test
    public void treeDictionaryKnowsWholeAddedWordsNotTheirPrefixes() {
        Dictionary dictionary = new TreeDictionary();
        dictionary.addWord("Cats");
        dictionary.addWord("cab");
        assertTrue(dictionary.isWord("cats") && dictionary.isWord("CAB"));
        assertFalse(dictionary.isWord("cat") || dictionary.isWord("ca") || dictionary.isWord("cabs"));
    }

    @Test
    public void sqlDictionaryLooksTheUpperCaseWordUpInItsWordsTable() {
        String file = context.getDatabasePath("twl.db").getPath();
        context.getDatabasePath("twl.db").getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        database.execSQL("CREATE TABLE words (word TEXT)");
        ContentValues row = new ContentValues();
        row.put("word", "CAT");
        database.insert("words", null, row);
        database.close();
        Dictionary dictionary = new SQLDictionary(file);
        assertTrue(dictionary.isWord("cat"));
        assertFalse(dictionary.isWord("dog"));
    }
}
