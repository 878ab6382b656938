/*
 * Base for bridge handler classes, keeping the Context passed at construction in a protected field
 * for subclasses.
 */
package com.zenvafen.app.jshandler;

import android.content.Context;

public abstract class AbstractApiHandler {
    protected Context context;

    public AbstractApiHandler(Context context) {
        this.context = context;
    }
}
