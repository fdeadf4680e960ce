// Stand-in for the IronSource SDK com.ironsource.sdk.utils.IronSourceStorageUtils (SDK not served here): plain file operations.
package com.ironsource.sdk.utils;

import java.io.File;

public final class IronSourceStorageUtils {
    private IronSourceStorageUtils() {
    }

    /** The path of directory dir inside the cache root. */
    public static String buildAbsolutePathToDirInCache(String cacheRoot, String dir) {
        return new File(cacheRoot, dir).getAbsolutePath();
    }

    /** Deletes the folder and everything in it; false when something stayed. */
    public static boolean deleteFolder(String path) {
        return delete(new File(path));
    }

    public static boolean makeDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }
}
