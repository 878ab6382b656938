/*
 * Gives Html.fromHtml a placeholder drawable for each img tag at once, then fills it in when Glide
 * delivers the bitmap. The placeholder starts empty and zero-sized; the callback adds the bitmap
 * as level 1, sizes it to fit the TextView's width and forces the text to lay out again, so the
 * span takes its new height.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Html image getter that loads each image with Glide and redraws the text view when it arrives.
 */
public class URLImageParser implements Html.ImageGetter {
    private final Context context;
    private final TextView textView;

    public URLImageParser(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A LevelListDrawable lets the bitmap be added later behind the same object the ImageSpan
        // already holds.
        final LevelListDrawable drawable = new LevelListDrawable();
        Glide.with(context).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Width is capped at the view's width, so smaller images keep their natural size;
                // a 1200x800 bitmap in a 600-pixel view becomes 600x400.
                int width = Math.min(bitmap.getWidth(), Math.max(textView.getWidth(), 1));
                // The max(..., 1) guards keep the arithmetic defined for an unmeasured view or a
                // zero-width bitmap.
                int height = bitmap.getHeight() * width / Math.max(bitmap.getWidth(), 1);
                drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
                drawable.setBounds(0, 0, width, height);
                drawable.setLevel(1);
                CharSequence text = textView.getText();
                // Plain text has no spans to touch, so setting it again rebuilds the whole layout
                // instead.
                if (!(text instanceof Spannable)) {
                    textView.setText(text);
                    return;
                }
                // Re-setting the span makes the layout measure the loaded image, without a text change.
                Spannable spannable = (Spannable) text;
                for (ImageSpan span : spannable.getSpans(0, text.length(), ImageSpan.class)) {
                    // Spans are matched by identity, so only the span holding this placeholder is
                    // set again.
                    if (span.getDrawable() != drawable) continue;
                    int start = spannable.getSpanStart(span), end = spannable.getSpanEnd(span), flags = spannable.getSpanFlags(span);
                    spannable.removeSpan(span);
                    spannable.setSpan(span, start, end, flags);
                }
            }
        });
        return drawable;
    }
}
