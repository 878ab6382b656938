// Replacement of QMUI's QMUITipDialog: a small dark box with a loading/success/fail/info icon and a tip.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUITipDialog extends Dialog {
    public QMUITipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        public static final int ICON_TYPE_NOTHING = 0;
        public static final int ICON_TYPE_LOADING = 1;
        public static final int ICON_TYPE_SUCCESS = 2;
        public static final int ICON_TYPE_FAIL = 3;
        public static final int ICON_TYPE_INFO = 4;

        private final Context mContext;
        private int mIconType = ICON_TYPE_NOTHING;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            return create(true);
        }

        public QMUITipDialog create(boolean cancelable) {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            dialog.setCancelable(cancelable);
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = QMUIDisplayHelper.dp2px(mContext, 20);
            box.setPadding(pad, pad, pad, pad);
            box.setMinimumWidth(QMUIDisplayHelper.dp2px(mContext, 120));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xE6000000);
            bg.setCornerRadius(QMUIDisplayHelper.dp2px(mContext, 12));
            box.setBackground(bg);
            View icon = null;
            if (mIconType == ICON_TYPE_LOADING) {
                ProgressBar bar = new ProgressBar(mContext);
                if (Build.VERSION.SDK_INT >= 21) bar.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));
                icon = bar;
            } else if (mIconType != ICON_TYPE_NOTHING) {
                TextView glyph = new TextView(mContext);
                glyph.setText(mIconType == ICON_TYPE_SUCCESS ? "\u2713" : mIconType == ICON_TYPE_FAIL ? "\u2715" : "!");
                glyph.setTextColor(Color.WHITE);
                glyph.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                icon = glyph;
            }
            if (icon != null) box.addView(icon);
            if (mTipWord != null && mTipWord.length() > 0) {
                TextView tip = new TextView(mContext);
                tip.setText(mTipWord);
                tip.setTextColor(Color.WHITE);
                tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tip.setGravity(Gravity.CENTER);
                tip.setPadding(0, icon != null ? QMUIDisplayHelper.dp2px(mContext, 12) : 0, 0, 0);
                box.addView(tip);
            }
            dialog.setContentView(box);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            return dialog;
        }
    }
}
