/*
 * The Uri is a public mutable field that any subscriber can read and change.
 */
package com.zenvafen.app.data.eventbus;

import android.net.Uri;

/**
 * Posted after the user picked a new avatar.
 */
public class HeadImgEvent {
    public Uri headImg;

    public HeadImgEvent(Uri headImg) {
        this.headImg = headImg;
    }
}
