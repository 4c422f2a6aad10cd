/*
 * Implements CartListener by overwriting three fields on each onAction call, so a test reads only
 * the latest report.
 */
package com.ixvelio.android.adapters;

import com.ixvelio.android.callback.CartListener;

/**
 * Keeps the last action an adapter reported.
 */
class RecordingListener implements CartListener {
    String action;
    int status = -1;
    Object value;

    @Override
    public void onAction(String action, int status, Object value) {
        this.action = action;
        this.status = status;
        this.value = value;
    }
}
