/*
 * Thin wrappers that send an error and its stack trace to logcat under one shared tag.
 */
package android.ext;

import android.util.Log;

class Logger {
    private static final String TAG = "android.ext";

    static void logError(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    static void logException(Throwable e) {
        Log.e(TAG, "Exception", e);
    }
}
