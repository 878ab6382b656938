/*
 * Holds the first click back for 300 ms on the main thread. A second click within that time
 * cancels it and reports a double click instead.
 */
package com.zenvafen.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Tells a single click from a double click (two clicks within 300 ms).
 */
public abstract class BaseClickListener implements View.OnClickListener {
    private static final long DOUBLE_TIME = 300;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastClick;

    public abstract void onSingleClick(View v);

    public abstract void onDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Clearing pending callbacks is what cancels the delayed single click when a second click
        // arrives in time.
        handler.removeCallbacksAndMessages(null);
        if (now - lastClick < DOUBLE_TIME) {
            // Resetting to 0 makes a third quick click start a new pair instead of forming another
            // double click.
            lastClick = 0;
            onDoubleClick(v);
        } else {
            lastClick = now;
            handler.postDelayed(() -> onSingleClick(v), DOUBLE_TIME);
        }
    }
}
