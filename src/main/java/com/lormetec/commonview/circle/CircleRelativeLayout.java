/*
 * Clips a relative layout to a circle centred in it, rebuilding the path from the current size on
 * every draw, so background, content and children all end at the same circular edge.
 */
package com.lormetec.commonview.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout clipped to the largest centred circle, so its background (android:background or
 * setColor) shows as a filled circle behind its children.
 */
public class CircleRelativeLayout extends RelativeLayout {

    private final Path path = new Path();

    public CircleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Overrides draw rather than onDraw so the clip also covers the background and the children,
     * which draw outside onDraw.
     */
    @Override
    public void draw(Canvas canvas) {
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }
}
