/*
 * Builds all of its content in code: a white vertical list holding two identical centred text
 * buttons, with rename above delete. Callers fill in each button's text and click action. The
 * dialog never dismisses itself on a click.
 */
package com.zenvafen.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rename/delete menu for a long-pressed item; the callers set the buttons' labels and actions, show
 * it and dismiss it.
 */
public class EditAndDeleteDialog extends Dialog {

    private final TextView renameButton;
    private final TextView delButton;

    public EditAndDeleteDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, which is why this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        renameButton = addButton(layout);
        delButton = addButton(layout);
        setContentView(layout);
    }

    private TextView addButton(LinearLayout layout) {
        TextView button = new TextView(getContext());
        // 15dp converted to pixels; each button gets 15dp above and below and twice that at the
        // sides.
        int pad = (int) (15 * getContext().getResources().getDisplayMetrics().density);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(0xFF333333);
        layout.addView(button, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return button;
    }

    public void hideRenameButton() {
        // GONE also gives up the row's space, leaving only the delete row.
        renameButton.setVisibility(View.GONE);
    }

    public void setRenameButton(String text, View.OnClickListener listener) {
        renameButton.setText(text);
        renameButton.setOnClickListener(listener);
    }

    public void setDelButton(String text, View.OnClickListener listener) {
        delButton.setText(text);
        delButton.setOnClickListener(listener);
    }
}
