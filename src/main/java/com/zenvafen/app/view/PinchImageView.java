/*
 * Keeps a zoom factor and a pixel offset, and onDraw applies both on top of the image's own
 * drawing. Both gesture detectors see every touch. A pinch or a double tap changes the zoom around
 * a focus point, and a scroll pans. Every change goes through move(), which clamps the offset so
 * the zoomed image always covers the view.
 */
package com.zenvafen.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView that zooms (1x to 5x) with two fingers or a double tap and pans while zoomed. The zoom
 * sits on top of the scale type, so any scale type works.
 */
public class PinchImageView extends AppCompatImageView {

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * The offsets are the canvas shift in pixels; they are never positive and never go past the
     * view size times (1 - scale).
     */
    private float scale = 1, dx, dy;

    public PinchImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning pauses while a pinch is in progress.
                if (!scaleDetector.isInProgress()) {
                    move(dx - distanceX, dy - distanceY);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom(scale > 1 ? 1 : 2, e.getX(), e.getY());
                return true;
            }
        });
    }

    private void zoom(float newScale, float focusX, float focusY) {
        newScale = Math.max(1, Math.min(newScale, 5));
        float ratio = newScale / scale;
        scale = newScale;
        // Keeps the focus point still. At 1x with dx 0, zooming to 2x around x 100 gives dx = 100
        // - 100*2 = -100, and content point 100 is drawn at 100*2 - 100 = 100 again.
        move(focusX - (focusX - dx) * ratio, focusY - (focusY - dy) * ratio);
    }

    private void move(float x, float y) {
        // With a width of 500 at 2x, dx stays within -500..0, so no gap opens at either edge.
        dx = Math.min(0, Math.max(x, getWidth() * (1 - scale)));
        dy = Math.min(0, Math.max(y, getHeight() * (1 - scale)));
        if (scale > 1 && getParent() != null) {
            // While zoomed, the parent is told not to take the gesture, so a drag pans the image.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always returns true, so the detectors receive the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(dx, dy);
        canvas.scale(scale, scale);
        super.onDraw(canvas);
        canvas.restore();
    }
}
