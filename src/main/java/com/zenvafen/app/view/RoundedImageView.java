/*
 * Clips the image's drawing to a rounded rectangle the size of the view. The rectangle is rebuilt
 * on every draw, so it follows size changes.
 */
package com.zenvafen.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zenvafen.app.R;

/**
 * ImageView with rounded corners (app:cornerRadius, 5dp by default).
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // The 5dp default is converted to pixels using the screen density.
        radius = a.getDimension(R.styleable.RoundedImageView_cornerRadius, 5 * getResources().getDisplayMetrics().density);
        // The attribute array is released once the radius has been read.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        // Only super.onDraw is clipped. The background is drawn before onDraw, so it keeps square
        // corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
