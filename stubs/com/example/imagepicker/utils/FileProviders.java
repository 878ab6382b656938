// Part of the imagepicker replacement: finds the app's FileProvider authority and makes photo files for it.
package com.example.imagepicker.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProviders {
    public static File newImageFile(Context context, String prefix) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    public static Uri contentUri(Context context, File file) {
        try {
            ProviderInfo[] providers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
                if (FileProvider.class.isAssignableFrom(Class.forName(p.name))) {
                    return FileProvider.getUriForFile(context, p.authority, file);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No FileProvider declared in the manifest");
    }
}
