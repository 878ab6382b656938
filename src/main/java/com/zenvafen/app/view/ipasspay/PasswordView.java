/*
 * Builds the panel in code from top to bottom: a header with the close button over the title, the
 * name and amount lines, the digit boxes and a VirtualKeyboardView. Only the keyboard's item
 * clicks change the password buffer. Each click edits the buffer and redraws the boxes, and the
 * sixth digit fires inputFinish. The owner fills in payee and amount with setPayData, reads the
 * digits with getStrPassword and empties them with clearPassword.
 */
package com.zenvafen.app.view.ipasspay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Payment password panel: close button, payee and amount, six boxes with a dot per typed digit,
 * and its own number pad. The listener hears inputFinish once six digits are typed, outfo on close.
 */
public class PasswordView extends LinearLayout {

    private static final int LENGTH = 6;
    /**
     * Holds the typed digits in order, never more than LENGTH.
     */
    private final StringBuilder password = new StringBuilder();
    private final TextView tvName;
    private final TextView tvAmount;
    private final View boxes;
    private OnPasswordInputFinish listener;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Being clickable, the panel consumes taps so they do not reach views beneath it.
        setClickable(true);
        setBackgroundColor(Color.WHITE);
        float d = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * d);

        FrameLayout top = new FrameLayout(context);
        TextView close = text(context, "×", 26);
        close.setPadding(pad, 0, pad, 0);
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.outfo();
            }
        });
        top.addView(close, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        top.addView(text(context, "请输入支付密码", 17), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(top, LayoutParams.MATCH_PARENT, (int) (48 * d));
        tvName = text(context, "", 15);
        addView(tvName, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvAmount = text(context, "", 28);
        tvAmount.setPadding(0, pad / 2, 0, pad / 2);
        addView(tvAmount, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxes = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                // Splits the row into six equal cells: a 300 px row gives 50 px cells, with dot i
                // centred at 25 + 50i.
                float w = getWidth() / (float) LENGTH, h = getHeight();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(d);
                paint.setColor(Color.LTGRAY);
                // Inset by half the stroke width so the outer half of the border is not cut off at
                // the view's edge.
                canvas.drawRect(d / 2, d / 2, getWidth() - d / 2, h - d / 2, paint);
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < LENGTH; i++) {
                    paint.setColor(Color.LTGRAY);
                    // Draws five dividers between the six cells, and a dot in each cell up to the
                    // buffer's length.
                    if (i > 0) {
                        canvas.drawLine(w * i, 0, w * i, h, paint);
                    }
                    if (i < password.length()) {
                        paint.setColor(Color.BLACK);
                        canvas.drawCircle(w * (i + 0.5f), h / 2, 5 * d, paint);
                    }
                }
            }
        };
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * d));
        lp.setMargins(pad * 2, pad, pad * 2, pad * 2);
        addView(boxes, lp);

        VirtualKeyboardView keyboard = new VirtualKeyboardView(context, null);
        keyboard.getLayoutBack().setVisibility(GONE);
        // Blanks the label of cell 9, which the click handler below ignores.
        keyboard.getValueList().get(9).put("name", "");
        keyboard.getGridView().setOnItemClickListener((parent, view, position, id) -> {
            // Cell 11 deletes the last digit and does nothing when the buffer is empty.
            if (position == 11) {
                if (password.length() > 0) {
                    password.deleteCharAt(password.length() - 1);
                }
            } else if (position != 9 && password.length() < LENGTH) {
                password.append(keyboard.getValueList().get(position).get("name"));
                // Fires once, when the length reaches exactly six.
                if (password.length() == LENGTH && listener != null) {
                    listener.inputFinish();
                }
            }
            boxes.invalidate();
        });
        addView(keyboard, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private static TextView text(Context context, String s, int sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(0xFF333333);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public void setPayData(String name, String amount) {
        tvName.setText(name);
        // The name row is removed when the name is null or empty; the amount row always stays.
        tvName.setVisibility(name == null || name.isEmpty() ? GONE : VISIBLE);
        tvAmount.setText(amount);
    }

    public void setOnFinishInput(OnPasswordInputFinish listener) {
        this.listener = listener;
    }

    public String getStrPassword() {
        return password.toString();
    }

    public void clearPassword() {
        // After clearing, six new digits fire inputFinish again.
        password.setLength(0);
        boxes.invalidate();
    }
}
