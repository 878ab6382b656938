/*
 * Clips an image view's drawing to a circle centred in the view, and rebuilds the clip from the
 * current size on every draw so it follows resizes.
 */
package com.lormetec.commonview.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose content is clipped to the largest centred circle.
 */
public class CircleImageView2 extends AppCompatImageView {

    private final Path path = new Path();

    public CircleImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // Radius is half the shorter side, so a 200 by 120 view gets radius 60 centred at (100,
        // 60).
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The save and restore around the super call keep the clip from limiting later drawing on
        // this canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
