package com.telmevik.android.app.doodle;

/**
 * Logs the app's messages under AppApplication.TAG.
 */
public class Log {

    /**
     * This logs at verbose level, the lowest priority android.util.Log has.
     */
    public static void v(String msg) {
        android.util.Log.v(AppApplication.TAG, msg);
    }
}
