/*
 * Splits a message into 4000-character pieces and logs each at debug level; a null message logs
 * the word "null" instead.
 */
package com.ixvelio.android.util;

import android.util.Log;

/**
 * Logs messages longer than logcat's line limit in parts.
 */
public class LongLog {
    private static final int PART = 4000;

    public static void logLong(String tag, String msg) {
        if (msg == null) {
            Log.d(tag, "null");
            return;
        }
        // Each pass logs at most 4000 characters, so a 9000-character message logs 4000, 4000 and
        // 1000. An empty message logs nothing.
        for (int start = 0; start < msg.length(); start += PART) {
            Log.d(tag, msg.substring(start, Math.min(msg.length(), start + PART)));
        }
    }
}
