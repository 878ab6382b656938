/*
 * Resolves Uris to readable file paths and offers small image, video and size helpers. getPath
 * first tries the path that the Uri or its provider gives. When that path is missing or
 * unreadable, copyToCache copies the content into the cache directory and its path is returned
 * instead. query reads the data column from a provider, and the remaining helpers work on plain
 * paths and bitmaps.
 */
package com.zenvafen.app.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.zenvafen.app.AppApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers: local paths of content Uris, image and video helpers.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * The local path of a file, document or media Uri. A content Uri without a readable path is copied
     * into the cache directory and that copy's path is returned; null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken as a bare path, and file Uris already hold one, so both
        // return without the readability check below.
        if (scheme == null || "file".equalsIgnoreCase(scheme)) return uri.getPath();
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:rest. split[0] chooses the branch below and split[1]
            // gives the relative path or row id.
            String[] split = id.split(":");
            // String.valueOf turns a null authority into the text "null", which matches no case,
            // so the switch cannot throw on it.
            switch (String.valueOf(uri.getAuthority())) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume is mapped to a path. Other volumes leave path null
                    // and end in the cache copy.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1)
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    break;
                case "com.android.providers.downloads.documents":
                    // Ids that start with raw: already hold a path after the prefix, and it is
                    // returned as is, without a readability check.
                    if (id.startsWith("raw:")) return id.substring(4);
                    try {
                        // Numeric ids are looked up as rows of the public downloads table. A
                        // non-numeric id leaves path null.
                        path = query(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
                    } catch (NumberFormatException ignored) {
                    }
                    break;
                case "com.android.providers.media.documents":
                    // Any type other than image or video is looked up in the audio table.
                    Uri base = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    // split[1] is the row id, passed as the argument of the _id selection.
                    if (split.length > 1) path = query(context, base, "_id=?", new String[]{split[1]});
                    break;
            }
        } else {
            // Other content Uris are asked directly for their data column.
            path = query(context, uri, null, null);
        }
        // The cache copy is the fallback for every branch above, so the result can be a new file
        // in the cache directory rather than the original.
        return path != null && new File(path).canRead() ? path : copyToCache(context, uri);
    }

    /**
     * Returns the first row's data column. It gives null when there is no row or when the provider
     * throws. try-with-resources closes the cursor on every path.
     */
    private static String query(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception ignored) {
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        } catch (Exception ignored) {
        }
        // Without a display name, the Uri's last path segment is used, or the text "null" when it
        // has none.
        if (TextUtils.isEmpty(name)) name = String.valueOf(uri.getLastPathSegment());
        // getName keeps only the last part of the name, so the copy always lands directly in the
        // cache directory. A later copy with the same name overwrites it.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // A null stream from the resolver gives a null result.
            if (in == null) return null;
            byte[] buf = new byte[8192];
            // Copies in 8 KB blocks until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same result as getPath.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /** The file a Uri (a plain path, file: or content:) points at. */
    public static File getFileByUri(Uri uri) {
        // Takes its context from AppApplication, so callers need none, and gives null when no path
        // is found.
        String path = getPath(AppApplication.getContext(), uri);
        return path == null ? null : new File(path);
    }

    public static String getFileName(String path) {
        // Returns the text after the last slash. A path without a slash comes back whole, and null
        // gives an empty string.
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isImage(String name) {
        if (name == null) return false;
        // Matching is by suffix, ignoring case: "A.JPG" is an image, but "jpg" alone is not.
        String n = name.toLowerCase(Locale.ROOT);
        for (String ext : new String[]{".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"})
            if (n.endsWith(ext)) return true;
        return false;
    }

    /** A size in bytes as "x.xxMB", or "x.xxKB" below one megabyte. */
    public static String byteToMB(long size) {
        // 1048576 bytes make one MB, so 1572864 gives 1.50MB and 512 gives 0.50KB. Locale.ROOT
        // keeps the dot as the decimal separator.
        return size >= 1024 * 1024 ? String.format(Locale.ROOT, "%.2fMB", size / 1048576f) : String.format(Locale.ROOT, "%.2fKB", size / 1024f);
    }

    /** Duration of a video or audio file in milliseconds; 0 when unknown. */
    public static long getRingDuring(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // extractMetadata may return null. Long.parseLong then throws, and the catch turns
            // that into 0.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // release runs on every path, and any exception it throws is ignored so it cannot
                // replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Milliseconds to whole seconds, rounded up. */
    public static long timeParse(long millis) {
        // Adding 999 rounds up: 1001 ms gives 2 s, 1000 ms gives 1 s and 0 gives 0.
        return (millis + 999) / 1000;
    }

    /** An image file decoded at most about 480 x 800. */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= 480 && options.outHeight / (sample * 2) >= 800) sample *= 2;
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80, with NO_WRAP keeping the Base64 text on a single line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }

    /** Writes a bitmap as JPEG into dir/fileName. */
    public static void saveImage(Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        // A null bitmap, or a folder that cannot be created, skips the write without any signal.
        if (bitmap == null || !folder.exists() && !folder.mkdirs()) return;
        try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // Quality 100. A file with the same name is overwritten, and write errors are ignored.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception ignored) {
        }
    }
}
