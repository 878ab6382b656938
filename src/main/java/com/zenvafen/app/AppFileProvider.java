/*
 * FileProvider subclass with a constant naming it as the application ID followed by
 * ".AppFileProvider".
 */
package com.zenvafen.app;

import android.support.v4.content.FileProvider;

public class AppFileProvider extends FileProvider{
    public static final String APP_FILE_PROVIDER = BuildConfig.APPLICATION_ID + "."
            + AppFileProvider.class.getSimpleName();
}
