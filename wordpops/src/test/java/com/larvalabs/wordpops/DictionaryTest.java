/*
 * Checks that four Dictionary implementations keep the same contract: isWord accepts whole words
 * in any letter case and rejects non-words and prefixes. Every test runs under a Turkish default
 * locale, set before each test and put back after it. CodeDictionary is built from the int codes
 * in the words.dat asset. HashHashDictionary and TreeDictionary are built from words added one at
 * a time, and SQLDictionary from a database file the test writes itself. The SQL test also swaps
 * the dictionary's private connection for one that records every cursor its queries open.
 */
package com.larvalabs.wordpops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    Context context = RuntimeEnvironment.getApplication();
    /**
     * Read when JUnit constructs the instance for each test, before turkish() runs, so
     * restoreLocale puts back the locale the run started with rather than the Turkish one.
     */
    Locale locale = Locale.getDefault();

    /** Words with an i are asked under a Turkish locale, whose upper and lower i differ. */
    @Before
    public void turkish() {
        Locale.setDefault(new Locale("tr", "TR"));
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void codeDictionaryOverTheShippedWordsKnowsRealWordsInAnyCase() throws Exception {
        DataInputStream in = new DataInputStream(context.getAssets().open("words.dat"));
        // words.dat starts with a big-endian int count, followed by that many big-endian int
        // codes, as DataInputStream reads them.
        int[] codes = new int[in.readInt()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = in.readInt();
        }
        Dictionary dictionary = new CodeDictionary(codes);
        // "quit" contains an i, so any lookup that changes case through the Turkish default locale
        // would turn it into a different letter and miss the word.
        assertTrue(dictionary.isWord("CAT") && dictionary.isWord("quit") && dictionary.isWord("Jazz"));
        // "CA" is a prefix of a real word, so this also shows that prefixes are rejected.
        assertFalse(dictionary.isWord("ZXZ") || dictionary.isWord("CA"));
    }

    @Test
    public void hashHashDictionaryTakesUpperCaseWordsAndAnswersInAnyCase() {
        Dictionary dictionary = new HashHashDictionary();
        dictionary.addWord("CAT");
        dictionary.addWord("dog");
        dictionary.addWord("QUIT");
        assertTrue(dictionary.isWord("cat") && dictionary.isWord("CAT") && dictionary.isWord("quit"));
        // "dog" was added in lower case and is not found even as "DOG", so addWord expects
        // upper-case input, while lookups in either case find upper-case entries.
        assertFalse(dictionary.isWord("DOG") || dictionary.isWord("CATS"));
    }

    @Test
    public void treeDictionaryKnowsWholeAddedWordsNotTheirPrefixes() {
        Dictionary dictionary = new TreeDictionary();
        dictionary.addWord("Cats");
        dictionary.addWord("cab");
        dictionary.addWord("Quit");
        assertTrue(dictionary.isWord("cats") && dictionary.isWord("CAB") && dictionary.isWord("QUIT"));
        // "cat" and "ca" lie along the letters of added words but were never added whole, and
        // "cabs" runs past the end of "cab".
        assertFalse(dictionary.isWord("cat") || dictionary.isWord("ca") || dictionary.isWord("cabs"));
    }

    @Test
    public void sqlDictionaryLooksTheUpperCaseWordUpInItsWordsTableAndClosesEachCursor() throws Exception {
        String file = context.getDatabasePath("twl.db").getPath();
        // The databases directory may not exist yet in the sandbox, and openOrCreateDatabase
        // cannot create a file there without it.
        context.getDatabasePath("twl.db").getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        database.execSQL("CREATE TABLE words (word TEXT)");
        for (String word : new String[] {"CAT", "QUIT"}) {
            ContentValues row = new ContentValues();
            row.put("word", word);
            database.insert("words", null, row);
        }
        // Closed so that SQLDictionary opens the file through its own connection.
        database.close();
        Dictionary dictionary = new SQLDictionary(file);
        // the same file, opened so that the cursors of its queries can be seen
        List<Cursor> cursors = new ArrayList<Cursor>();
        Field field = SQLDictionary.class.getDeclaredField("database");
        field.setAccessible(true);
        // The private database field is replaced by a read-only connection to the same file, whose
        // cursor factory keeps every cursor it creates.
        field.set(dictionary, SQLiteDatabase.openDatabase(file, (db, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        }, SQLiteDatabase.OPEN_READONLY));
        assertTrue(dictionary.isWord("cat") && dictionary.isWord("quit"));
        assertFalse(dictionary.isWord("dog"));
        // Three isWord calls give three cursors, one query per lookup, whether or not the word is
        // found.
        assertEquals(3, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }
}
