package com.flurry.android.impl.ads.core.util;

import com.flurry.android.impl.ads.FlurryAdModuleInternal;

import java.io.File;

/**
 * The app's files and cache directories, and the directory helpers of the ad caches.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static File getApplicationFilesDir() {
        return FlurryAdModuleInternal.getInstance().getApplicationContext().getFilesDir();
    }

    public static File getApplicationCacheDir() {
        return FlurryAdModuleInternal.getInstance().getApplicationContext().getCacheDir();
    }

    /**
     * Makes the directory that holds the file; true if it exists afterwards.
     */
    public static boolean createParentDir(File file) {
        if (file == null) {
            return false;
        }
        File parent = file.getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    /**
     * Deletes a file, or a directory with everything in it; true if nothing is left.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
