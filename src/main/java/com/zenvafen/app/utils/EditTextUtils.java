/*
 * Blocks ASCII and full-width punctuation in text fields by rejecting any typed or pasted chunk
 * that contains one.
 */
package com.zenvafen.app.utils;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Input helpers for name fields.
 */
public final class EditTextUtils {
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"~！@#￥%…&*（）—+|{}【】‘；：”“’。，、？]");

    private EditTextUtils() {
    }

    /** Stops the user from typing special characters. */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        // Returning an empty string drops the whole inserted chunk, not just the special
        // character, and null keeps it unchanged.
        InputFilter filter = (source, start, end, dest, dstart, dend) ->
                SPECIAL.matcher(source.subSequence(start, end)).find() ? "" : null;
        // setFilters replaces every filter already on the field, such as a length limit.
        editText.setFilters(new InputFilter[]{filter});
    }
}
