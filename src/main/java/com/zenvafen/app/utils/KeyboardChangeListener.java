/*
 * Runs on every global layout of the activity's decor view and reports only when the keyboard
 * state flips; the constructor registers it, so creating one starts the watching.
 */
package com.zenvafen.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports when the soft keyboard opens or closes over an activity.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View content;
    private KeyBoardListener listener;
    private boolean showing;

    public KeyboardChangeListener(Activity activity) {
        content = activity.getWindow().getDecorView();
        content.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int screen = content.getRootView().getHeight(), keyboard = screen - r.bottom;
        // The hidden strip counts as a keyboard above a quarter of the root height: root 2000 and
        // visible bottom 1200 give 800 > 500, so shown.
        boolean show = keyboard > screen / 4;
        // Since showing starts false, a first layout without a keyboard reports nothing, and a
        // hide always reports height 0.
        if (show == showing) return;
        showing = show;
        if (listener != null) listener.onKeyboardChange(show, show ? keyboard : 0);
    }
}
