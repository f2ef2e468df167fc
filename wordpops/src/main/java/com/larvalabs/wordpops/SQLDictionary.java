/*
 * Checks words against a read-only SQLite database that the constructor opens once. isWord
 * upper-cases the word with the root locale, queries the "words" table on its "word" column and
 * reports whether any row matched.
 */
package com.larvalabs.wordpops;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class SQLDictionary implements Dictionary {


    private SQLiteDatabase database;

    public SQLDictionary(String dbFile) {
        database = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    public void addWord(String word) {
        Util.debug("Error: Should not be called on SQLDictionary.");
    }

    public boolean isWord(String word) {
        word = word.toUpperCase(Locale.ROOT);
        Util.debug("Querying for word: " + word);
        // The word goes in as a bound argument for the ? placeholder, so it is matched literally;
        // the cursor is closed once its count has been read.
        Cursor cursor = database.query("words", null, "word = ?", new String[] { word }, null, null, null);
        Util.debug("Found " + cursor.getCount() + " records for word.");
        boolean found = cursor.getCount() != 0;
        cursor.close();
        return found;
    }
}
