/*
 * Fills in ClearEditText's icon hooks. The icon is always shown and drawn as an eye, and a click
 * on it switches between masked and plain text.
 */
package com.zenvafen.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

/**
 * Password box with an eye button at its right end that shows or hides the text.
 */
public class PasswordEditText extends ClearEditText {

    private final RectF oval = new RectF();
    private boolean visible;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text starts masked, which matches visible starting as false.
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected boolean showIcon() {
        return true;
    }

    @Override
    protected void onIconClick() {
        visible = !visible;
        // Null removes the transformation, so the raw characters show.
        setTransformationMethod(visible ? null : PasswordTransformationMethod.getInstance());
        // Moves the cursor back to the end of the text after the switch.
        setSelection(length());
    }

    @Override
    protected void drawIcon(Canvas canvas, Rect b) {
        float cx = b.exactCenterX(), cy = b.exactCenterY(), w = b.width() / 2f;
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        // The eye outline is as wide as the icon and half as tall, centred vertically.
        oval.set(b.left, cy - w / 2, b.right, cy + w / 2);
        canvas.drawOval(oval, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, w / 4, paint);
        // The slash across the eye is drawn only while the text is hidden.
        if (!visible) {
            canvas.drawLine(b.left + w / 4, b.bottom - w / 4, b.right - w / 4, b.top + w / 4, paint);
        }
    }
}
