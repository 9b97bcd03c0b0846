/*
 * Picks and measures app storage on disk, deletes directory trees and strips characters that are
 * not allowed from file names. getSuitableStorageDirectory returns external app storage when it is
 * mounted and reachable, and internal files storage otherwise. getYahooAppDataFolder turns that
 * choice into a path string. The size and delete helpers recurse through directories on their own
 * and keep no shared state. The only shared value is the character-class regex that
 * sanitizeFileName uses.
 */
package com.yahoo.mobile.client.share.storage;

import android.content.Context;
import android.os.Environment;
import android.os.RemoteException;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class FileStorage {
    /**
     * A regex character class built from the quoted set of forbidden characters. Because of
     * Pattern.quote, each character inside the brackets is matched literally.
     */
    public static final String invalidFileNameChars =
            "[" + Pattern.quote("/\\?%*:|\"<>") + "]";

    /**
     * A plain file returns its length and ignores the pattern. A missing path returns 0. For a
     * directory, the pattern filters only its direct children. For example, a directory holding
     * a.log (10 bytes), b.txt (5) and sub/c.txt (7), measured with ".*\.log", gives 10. A pattern
     * that also matches "sub" gives 17.
     */
    @IntRange(from=0)
    public static long getMatchingFilesSize(@NonNull File sourceFile, @Nullable final Pattern regex) {
        long size = 0;
        if (sourceFile.exists()) {
            if (!sourceFile.isDirectory()) {
                return sourceFile.length();
            }

            File[] files = sourceFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // A null pattern accepts every name.
                    return regex == null ? true : regex.matcher(filename).matches();
                }
            });
            if (!Util.isEmpty(files)) {
                for (File file : files) {
                    // Matching subdirectories are summed with a null pattern, so everything below
                    // them counts whatever its name.
                    size += file.exists() && file.isDirectory() ?
                            getMatchingFilesSize(file, null) : file.length();
                }
            }
        }

        return size;
    }

    /**
     * A null context gives null. Otherwise the result comes from the context's external or
     * internal files directory.
     */
    @Nullable
    public static File getSuitableStorageDirectory(@Nullable Context context) {
        if (context == null) {
            return null;
        }

        String extMountState = null;
        try {
            // A RuntimeException is swallowed only when its cause is a RemoteException, which
            // leaves the state null. Any other failure is rethrown.
            extMountState = Environment.getExternalStorageState();
        } catch(NullPointerException e) {
            // Storage state unavailable; treated as not mounted.
        } catch(RuntimeException e) {
            // Only failures caused by a RemoteException are tolerated.
            if (!(e.getCause() instanceof RemoteException)) {
                throw e;
            }
        }
        // External storage is used only when it is mounted and getExternalFilesDir gives a
        // non-null directory. Every other outcome falls through to internal storage.
        if (extMountState != null && Environment.MEDIA_MOUNTED.equals(extMountState)) {
            try {
                File externalDir = context.getExternalFilesDir(null);
                if (externalDir != null) {
                    return externalDir;
                }
            } catch (NullPointerException e) {
                // Fall back to internal storage.
            } catch(RuntimeException e) {
                // Only failures caused by a RemoteException are tolerated.
                if (!(e.getCause() instanceof RemoteException)) {
                    throw e;
                }
            }
        }

        // Reached whenever external storage is not mounted, its state is unknown, or it could not
        // be resolved.
        return context.getFilesDir();
    }

    public static String getYahooAppDataFolder(Context context) {
        // The directory is resolved twice, once for the null check and once for the path. A null
        // context yields null.
        return getSuitableStorageDirectory(context) != null ?
            getSuitableStorageDirectory(context).getAbsolutePath() : null;
    }

    /**
     * <p>Returns the total size of a file or folder, logging the sizes of
     * subfolders and of very large files.
     * @param folder file or folder to measure
     * @param prefix indentation prefix used in the log output
     * @param blockSize divisor applied to the sizes that are logged
     * @return total size in bytes
     */
    public static long logFolderSize(File folder, String prefix, int blockSize) {
        if (folder == null) return 0;

        if (!folder.isDirectory()) {
            return folder.length();
        }

        long totalSize = 0;

        // listFiles returns null for an unreadable directory, which then contributes nothing.
        File[] children = folder.listFiles();
        if (children == null) return totalSize;
        for (File file : children) {
            if (file.isFile()) {
                // Files of at least 100 * 1024 * 1024 = 104,857,600 bytes are logged when
                // Log.sLogLevel is at most 5. blockSize must then be non-zero, because integer
                // division by zero throws.
                if (Log.sLogLevel <= 5 && file.length() >= 100 * 1024 * 1024)
                    Log.w("FileStorage", "f "+prefix+file.getName()+": "+file.length()/blockSize);
                totalSize += file.length();
            } else {
                // Each nesting level adds two spaces to the prefix, so the log lines show the
                // tree's depth.
                long folderSize = logFolderSize(file, prefix+"  ", blockSize);
                totalSize += folderSize;
                if (Log.sLogLevel <= 5)
                    Log.w("FileStorage", "d "+prefix+file.getName()+": "+folderSize/blockSize);
            }
        }

        return totalSize;
    }

    /**
     * Deletes the children, recursing into subdirectories, and then the directory itself. It
     * returns false for a non-directory or an unlistable directory.
     */
    public static boolean removeDirectory(@NonNull File file) {
        if (file.isDirectory()) {
            boolean deleted = true;
            File[] files = file.listFiles();
            if (files == null) return false;
            for (File child : files) {
                if (child.isDirectory()) {
                    deleted = removeDirectory(child);
                } else {
                    if (!child.delete()) {
                        deleted = false;
                    }
                }
            }

            // The result is false whenever the directory itself could not be deleted, even if
            // every child was removed.
            return file.delete() ? deleted : false;
        }

        return false;
    }

    @NonNull
    public static String sanitizeFileName(@NonNull String name){
        if (Util.isEmpty(name)) {
            return name;
        }
        // Each forbidden character is removed, not replaced, so "a:b?.txt" becomes "ab.txt". A
        // name that Util.isEmpty reports empty is returned unchanged.
        return name.replaceAll(invalidFileNameChars, "");
    }

}
