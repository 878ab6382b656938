/*
 * Builds a vertical number pad in code, with a drawn chevron bar above a three-column grid of
 * twelve keys whose labels come from valueList. The adapter reads valueList on every getView, so
 * editing the maps returned by getValueList changes the labels the next time the grid draws. Click
 * handling on the bar and on the grid is left to the caller, through the getters.
 */
package com.zenvafen.app.view.ipasspay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Number pad: a hide bar (getLayoutBack) above a 4x3 grid of keys 1-9, ".", 0 and backspace.
 * getValueList holds each key's label under "name"; the caller handles the grid's item clicks.
 */
public class VirtualKeyboardView extends LinearLayout {

    /**
     * One map per key in grid order, each with a "name" entry; adapter positions index straight
     * into this list.
     */
    private final ArrayList<Map<String, String>> valueList = new ArrayList<>();
    private final View layoutBack;
    private final GridView gridView;

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        setBackgroundColor(0xFFDDDDDD);
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < 12; i++) {
            Map<String, String> key = new HashMap<>();
            // Positions 0 to 8 get "1" to "9", 9 gets ".", 10 gets "0" and 11 gets the delete
            // label; for example, i = 4 gives "5".
            key.put("name", i < 9 ? String.valueOf(i + 1) : i == 9 ? "." : i == 10 ? "0" : "删除");
            valueList.add(key);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2 * d);
        layoutBack = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                // The two lines form a downward V that is 4a wide and a tall, centred in the bar.
                // On a 36dp bar at density 2 (72 px), a = 14.4, so the V spans 57.6 px by 14.4 px.
                float cx = getWidth() / 2f, cy = getHeight() / 2f, a = getHeight() / 5f;
                canvas.drawLine(cx - 2 * a, cy - a / 2, cx, cy + a / 2, paint);
                canvas.drawLine(cx, cy + a / 2, cx + 2 * a, cy - a / 2, paint);
            }
        };
        layoutBack.setBackgroundColor(Color.WHITE);
        // The bar's height is 36dp converted to pixels with the display density.
        addView(layoutBack, LayoutParams.MATCH_PARENT, (int) (36 * d));
        gridView = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Measuring the height as AT_MOST a huge size makes GridView measure every row
                // instead of scrolling, so WRAP_CONTENT gives all four 52dp rows plus spacing. The
                // shift by 2 keeps the value inside the bits that MeasureSpec keeps for the size.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        gridView.setNumColumns(3);
        // The 1 px gaps and the top padding let the grey background show as divider lines between
        // the white keys and under the bar.
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setPadding(0, 1, 0, 0);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return valueList.size();
            }

            @Override
            public Object getItem(int position) {
                return valueList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused, and every property is set again below, so it never
                // keeps an earlier key's label or text size.
                TextView key = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                key.setLayoutParams(new GridView.LayoutParams(LayoutParams.MATCH_PARENT, (int) (52 * d)));
                key.setGravity(Gravity.CENTER);
                key.setBackgroundColor(Color.WHITE);
                key.setTextColor(0xFF333333);
                // Position 11 is the delete key, and its longer label gets the smaller text.
                key.setTextSize(position == 11 ? 16 : 22);
                key.setText(valueList.get(position).get("name"));
                return key;
            }
        });
        addView(gridView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public View getLayoutBack() {
        return layoutBack;
    }

    public GridView getGridView() {
        return gridView;
    }
}
