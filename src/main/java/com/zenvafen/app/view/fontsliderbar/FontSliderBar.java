/*
 * Places everything from a few derived values. margin() insets the bar, tickX() spaces the ticks
 * evenly between the insets, and barY() puts the bar below room for the largest letter. index is
 * the chosen tick, and thumbX overrides the thumb's drawn position during a drag or animation. A
 * touch moves the thumb freely along the bar. Releasing rounds it to the nearest tick, updates
 * index and tells the listener.
 */
package com.zenvafen.app.view.fontsliderbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Font size picker: a bar with tickCount ticks, an "A" growing in size over each tick and a thumb
 * that is dragged or tapped onto a tick. Configure it with the chained setters, then applay().
 */
public class FontSliderBar extends View {

    public interface OnSliderBarChangeListener {
        void onIndexChanged(FontSliderBar sliderBar, int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tickCount = 5, index, barColor = Color.GRAY, textColor = Color.BLACK;
    private int thumbColorNormal = Color.GRAY, thumbColorPressed = Color.DKGRAY;
    /**
     * A thumbX below zero means the thumb rests on tickX(index).
     */
    private float tickHeight, textPadding, textSize, thumbRadius, thumbX = -1;
    private boolean animation, pressed;
    private OnSliderBarChangeListener listener;

    public FontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        tickHeight = 15 * d;
        textPadding = 10 * d;
        textSize = 14 * d;
        thumbRadius = 10 * d;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public FontSliderBar setTickCount(int tickCount) {
        // At least two ticks, so tickCount - 1, the divisor for the tick spacing, is never zero.
        this.tickCount = Math.max(tickCount, 2);
        return this;
    }

    public FontSliderBar setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        return this;
    }

    public FontSliderBar setBarColor(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public FontSliderBar setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FontSliderBar setTextPadding(float textPadding) {
        this.textPadding = textPadding;
        return this;
    }

    public FontSliderBar setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public FontSliderBar setThumbRadius(float thumbRadius) {
        this.thumbRadius = thumbRadius;
        return this;
    }

    public FontSliderBar setThumbColorNormal(int color) {
        thumbColorNormal = color;
        return this;
    }

    public FontSliderBar setThumbColorPressed(int color) {
        thumbColorPressed = color;
        return this;
    }

    public FontSliderBar setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public FontSliderBar setThumbIndex(int index) {
        // Clamped against the current tickCount, so set the tick count first; the index is not
        // checked again if the count changes later.
        this.index = Math.max(0, Math.min(index, tickCount - 1));
        thumbX = -1;
        return this;
    }

    public FontSliderBar withAnimation(boolean animation) {
        this.animation = animation;
        return this;
    }

    public void applay() {
        // A layout pass is needed because the sizes set above change the measured height.
        requestLayout();
        invalidate();
    }

    private float margin() {
        return Math.max(thumbRadius, textSize);
    }

    private float tickX(int i) {
        // With width 500, no padding and a margin of 30, the bar spans 440 px; with 5 ticks, tick
        // 2 sits at 30 + 440 * 2 / 4 = 250.
        return getPaddingLeft() + margin() + (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * margin()) * i / (tickCount - 1);
    }

    private float barY() {
        // The largest letter is 1.4 times textSize. That much room plus textPadding sits above the
        // band, whose half-height is the larger of half the tick height and the thumb radius.
        return getPaddingTop() + textSize * 1.4f + textPadding + Math.max(tickHeight, 2 * thumbRadius) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the bar line plus the lower half of that band and the bottom padding; the
        // width follows the parent's spec.
        int h = (int) (barY() + Math.max(tickHeight, 2 * thumbRadius) / 2) + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = barY();
        paint.setColor(barColor);
        paint.setStrokeWidth(Math.max(1, thumbRadius / 5));
        canvas.drawLine(tickX(0), y, tickX(tickCount - 1), y, paint);
        for (int i = 0; i < tickCount; i++) {
            float x = tickX(i);
            paint.setColor(barColor);
            canvas.drawLine(x, y - tickHeight / 2, x, y + tickHeight / 2, paint);
            paint.setColor(textColor);
            // Letter size grows linearly from 0.8 to 1.4 times textSize; with 5 ticks, tick 2 gets
            // 1.1 times.
            paint.setTextSize(textSize * (0.8f + 0.6f * i / (tickCount - 1)));
            canvas.drawText("A", x, y - Math.max(tickHeight, 2 * thumbRadius) / 2 - textPadding, paint);
        }
        paint.setColor(pressed ? thumbColorPressed : thumbColorNormal);
        canvas.drawCircle(thumbX < 0 ? tickX(index) : thumbX, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = Math.max(tickX(0), Math.min(event.getX(), tickX(tickCount - 1)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag. The press then falls through to
                // the move case, which puts the thumb under the finger at once.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            case MotionEvent.ACTION_MOVE:
                pressed = true;
                thumbX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                // Nearest tick by rounding: a release at x 280, with tick 0 at 30 and 110 px
                // between ticks, gives round(250 / 110) = 2.
                int step = Math.round((x - tickX(0)) / (tickX(1) - tickX(0)));
                if (animation) {
                    // The thumb glides from the release point to the tick over 150 ms and then
                    // stays at that tick's x, because thumbX is not reset afterwards.
                    ValueAnimator a = ValueAnimator.ofFloat(x, tickX(step)).setDuration(150);
                    a.addUpdateListener(v -> {
                        thumbX = (float) v.getAnimatedValue();
                        invalidate();
                    });
                    a.start();
                } else {
                    thumbX = -1;
                }
                // index and the listener update at once, before any animation ends; releasing on
                // the same tick notifies no one.
                if (step != index) {
                    index = step;
                    if (listener != null) {
                        listener.onIndexChanged(this, index);
                    }
                }
                break;
        }
        invalidate();
        return true;
    }
}
