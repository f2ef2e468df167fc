/*
 * Answers word lookups against a read-only SQLite file by counting rows in its words table that
 * match the upper-cased input. Adding words is not supported here and only logs a debug message.
 */
package com.larvalabs.wordblocks;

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
        // Locale.ROOT keeps upper-casing the same on every device language, so the stored entries
        // must be upper case for matches to be found.
        String upperWord = word.toUpperCase(Locale.ROOT);
        Util.debug("Querying for word: " + upperWord);
        Cursor result = database.query("words", null,
                "word = ?", new String[] { upperWord }, null, null, null);
        Util.debug("Found " + result.getCount() + " records for word.");
        boolean found = result.getCount() != 0;
        result.close();
        return found;
    }
}
