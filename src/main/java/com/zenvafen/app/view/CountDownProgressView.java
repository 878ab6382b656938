package com.zenvafen.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round "跳过" (skip) button whose ring fills up over setTimeMillis; the listener gets every new
 * progress value from 1 to 100, the last one exactly 100.
 */
public class CountDownProgressView extends View {

    public enum ProgressType {
        COUNT
    }

    public interface OnProgressListener {
        void onProgress(int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int timeMillis = 3000;
    private int progress;
    private OnProgressListener listener;
    private ValueAnimator animator;

    public CountDownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** COUNT, counting up from 0 to 100, is the only type. */
    public void setProgressType(ProgressType type) {
    }

    public void setTimeMillis(int timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void start() {
        stop();
        progress = 0;
        animator = ValueAnimator.ofInt(0, 100).setDuration(Math.max(timeMillis, 0));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            int p = (int) a.getAnimatedValue();
            if (p != progress) {
                progress = p;
                invalidate();
                if (listener != null) {
                    listener.onProgress(p);
                }
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f, w = r / 10;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x80000000);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r * 0.6f);
        canvas.drawText("跳过", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(w);
        ring.set(cx - r + w, cy - r + w, cx + r - w, cy + r - w);
        canvas.drawArc(ring, -90, 3.6f * progress, false, paint);
    }
}
