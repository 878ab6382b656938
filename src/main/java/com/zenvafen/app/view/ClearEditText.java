/*
 * The clear icon is a Drawable whose draw calls drawIcon, set as the right compound drawable
 * whenever showIcon is true. Changes to text and focus re-run updateIcon, and an up event in the
 * right padding area calls onIconClick.
 */
package com.zenvafen.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear button drawn at its right end while it has focus and text; a tap on the
 * button empties it. Subclasses change the icon and what a tap on it does.
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * Protected so subclasses can paint their own icon in drawIcon with the same stroke settings.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable icon = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            drawIcon(canvas, getBounds());
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icon is a square as large as the text size: 40-pixel text gives a 40x40 icon with
        // 4-pixel lines.
        int size = (int) getTextSize();
        icon.setBounds(0, 0, size, size);
        paint.setStrokeWidth(size / 10f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The calls made from the superclass constructor returned early, so the icon is first
        // shown or hidden here.
        updateIcon();
    }

    protected boolean showIcon() {
        return hasFocus() && length() > 0;
    }

    protected void onIconClick() {
        setText("");
    }

    protected void drawIcon(Canvas canvas, Rect b) {
        // The cross arms reach 40% of the radius from the centre, so a 40-pixel icon has a circle
        // of radius 20 and arms reaching 8 pixels out.
        float r = b.width() / 2f, cx = b.exactCenterX(), cy = b.exactCenterY(), d = r * 0.4f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFC8C8C8);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
        canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
    }

    protected void updateIcon() {
        // Also called from TextView's constructor, before the fields are set.
        if (icon == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        Drawable right = showIcon() ? icon : null;
        // Setting drawables only when they change avoids a relayout on every keystroke and keeps
        // the other three drawables.
        if (d[2] != right) {
            setCompoundDrawables(d[0], d[1], right, d[3]);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The normal touch handling runs first, so a tap on the icon still moves focus and the
        // cursor as usual.
        boolean handled = super.onTouchEvent(event);
        // Only x is tested: getTotalPaddingRight includes the drawable and its padding, so any up
        // event in that right strip counts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == icon
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            onIconClick();
        }
        return handled;
    }
}
