/*
 * A bare View with only the one-argument constructor, so it is built in code, not from XML.
 */
package com.zenvafen.app.view;

import android.content.Context;
import android.view.View;

/**
 * A plain swatch; the mail details screen gives it a tag's colour as its background.
 */
public class CustomView extends View {

    public CustomView(Context context) {
        super(context);
    }
}
