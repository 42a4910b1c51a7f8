package com.huawei.hms.mlplugin.asr;

import android.util.Log;

/**
 * Stand-in for the HMS ASR plugin's own com.huawei.hms.mlplugin.asr.AsrLogger (not served by any
 * registry): writes to android.util.Log.
 */
public class AsrLogger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
