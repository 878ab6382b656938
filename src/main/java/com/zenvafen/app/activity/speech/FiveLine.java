/*
 * Draws five stacked sine curves across the view on each frame and moves their phase so they
 * appear to travel. Each redraw posts the next one only while the view is shown, so the animation
 * follows the display's frame timing and stops on its own when the view is hidden.
 */
package com.zenvafen.app.activity.speech;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Voice wave: five moving sine lines, fading from the first to the last, animated while visible.
 */
public class FiveLine extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float phase;

    public FiveLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        float mid = getHeight() / 2f;
        for (int i = 0; i < 5; i++) {
            path.reset();
            paint.setColor(0x1890FF | (255 - i * 45) << 24);
            for (int x = 0; x <= w; x += 4) {
                double k = (double) x / w;
                float y = (float) (mid + mid * 0.9 * (1 - i * 0.15) * Math.sin(Math.PI * k)
                        * Math.sin(3 * Math.PI * k + phase + i * 0.6));
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
        phase -= 0.15f;
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
