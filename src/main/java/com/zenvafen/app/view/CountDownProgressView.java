/*
 * Runs a main-thread timer from start() until the elapsed time reaches timeMillis, and turns the
 * elapsed fraction into a progress value from 0 to 100. Each new value both redraws the ring and
 * goes to the listener. start() resets the progress and the start time and posts the tick
 * runnable, each tick reposts itself until it reaches 100, and stop() removes any tick still
 * pending.
 */
package com.zenvafen.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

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
    private long startTime;
    private OnProgressListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Progress is elapsed time over timeMillis, capped at 100: with 3000 ms, 1500 ms
            // elapsed gives 50. A timeMillis of zero or less goes straight to 100 and ends the
            // timer.
            int p = timeMillis <= 0 ? 100 : (int) Math.min(100, (SystemClock.uptimeMillis() - startTime) * 100 / timeMillis);
            // The redraw and the listener run only when the value changes, so a tick that lands in
            // the same percent does nothing.
            if (p != progress) {
                progress = p;
                invalidate();
                if (listener != null) {
                    listener.onProgress(p);
                }
            }
            if (p < 100) {
                // Ticks about once per percent but never faster than every 16 ms, so 3000 ms gives
                // a 30 ms delay.
                handler.postDelayed(this, Math.max(16, timeMillis / 100));
            }
        }
    };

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
        // Reset without telling the listener, so the first value it hears is 1 or more.
        progress = 0;
        startTime = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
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
        // Subtracting half of ascent plus descent centres the text vertically on cy.
        canvas.drawText("跳过", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(w);
        ring.set(cx - r + w, cy - r + w, cx + r - w, cy + r - w);
        // Starts at twelve o'clock and sweeps 3.6 degrees per percent, which makes a full circle
        // at 100.
        canvas.drawArc(ring, -90, 3.6f * progress, false, paint);
    }
}
