package com.larvalabs.wordpops;

import android.content.pm.PackageManager;
import android.util.Log;

public class Util {

    private static final String TAG = "wordpops";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    /**
     * The versionName of the given package, or "" when it is not installed.
     */
    public static String getVersionNumber(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
