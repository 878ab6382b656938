/*
 * Walks a folder tree recursively to add up its file sizes or to delete its contents.
 */
package com.zenvafen.app.utils;

import java.io.File;

/**
 * Cache folder sizes and clean-up.
 */
public final class FileCacheUtils {
    private FileCacheUtils() {
    }

    /** Total size in bytes of the files under a folder (0 for null). */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for an unreadable folder, which then counts as 0 bytes.
        if (files != null) for (File f : files) size += getFolderSize(f);
        return size;
    }

    /** Deletes what a folder holds, and the folder itself when deleteThisPath. */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (path == null) return;
        File file = new File(path);
        File[] files = file.listFiles();
        // Children go first, because File.delete removes a folder only when it is empty.
        if (files != null) for (File f : files) deleteFolderFile(f.getPath(), true);
        // A plain file passed as the path is deleted even when deleteThisPath is false. A folder
        // in that case is kept, but emptied.
        if (deleteThisPath || file.isFile()) file.delete();
    }
}
