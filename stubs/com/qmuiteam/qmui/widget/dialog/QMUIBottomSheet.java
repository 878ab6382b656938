// Replacement of QMUI's QMUIBottomSheet: a bottom dialog with one or two rows of icon items and a cancel button.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class QMUIBottomSheet extends Dialog {
    public QMUIBottomSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class BottomGridSheetBuilder {
        public static final int FIRST_LINE = 0;
        public static final int SECOND_LINE = 1;

        private final Context mContext;
        private final List<Object[]> mItems = new ArrayList<>();
        private OnSheetItemClickListener mListener;

        public BottomGridSheetBuilder(Context context) {
            mContext = context;
        }

        public BottomGridSheetBuilder addItem(int imageRes, CharSequence text, Object tag, int style) {
            mItems.add(new Object[]{imageRes, text, tag, style});
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            final QMUIBottomSheet sheet = new QMUIBottomSheet(mContext);
            int dp = QMUIDisplayHelper.dp2px(mContext, 1);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(0xFFF5F5F5);
            LinearLayout[] lines = new LinearLayout[2];
            int itemWidth = mContext.getResources().getDisplayMetrics().widthPixels / 4;
            for (Object[] item : mItems) {
                int line = (Integer) item[3] == SECOND_LINE ? 1 : 0;
                if (lines[line] == null) {
                    lines[line] = new LinearLayout(mContext);
                    lines[line].setPadding(0, 12 * dp, 0, 12 * dp);
                }
                LinearLayout cell = new LinearLayout(mContext);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                cell.setTag(item[2]);
                ImageView icon = new ImageView(mContext);
                icon.setImageResource((Integer) item[0]);
                cell.addView(icon, new LinearLayout.LayoutParams(48 * dp, 48 * dp));
                TextView text = new TextView(mContext);
                text.setText((CharSequence) item[1]);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                text.setTextColor(0xFF666666);
                text.setPadding(0, 6 * dp, 0, 0);
                cell.addView(text);
                cell.setOnClickListener(v -> {
                    if (mListener != null) mListener.onClick(sheet, v);
                });
                lines[line].addView(cell, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            for (LinearLayout line : lines) {
                if (line == null) continue;
                HorizontalScrollView scroll = new HorizontalScrollView(mContext);
                scroll.setHorizontalScrollBarEnabled(false);
                scroll.addView(line);
                root.addView(scroll);
            }
            TextView cancel = new TextView(mContext);
            cancel.setText("取消");
            cancel.setGravity(Gravity.CENTER);
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            cancel.setTextColor(0xFF333333);
            cancel.setBackgroundColor(Color.WHITE);
            cancel.setOnClickListener(v -> sheet.dismiss());
            root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50 * dp));
            sheet.setContentView(root);
            Window window = sheet.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The sheet is only placed at the bottom of the window and shows and hides at once,
            // unlike QMUI's QMUIBottomSheet, which slides up when shown and down when dismissed.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return sheet;
        }

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, android.view.View itemView);
        }
    }
}
