/*
 * Writes debug messages to the Android log under the tag wordblocks.
 */
package com.larvalabs.wordblocks;

import android.util.Log;

public class Util {

    private static final String TAG = "wordblocks";

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
