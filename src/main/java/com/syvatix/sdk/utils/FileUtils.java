/*
 * Copies files and whole directory trees byte for byte, deletes trees recursively, creates nested
 * directories segment by segment, and asks the Android media scanner to index a file.
 * copyFolderAndFile walks the source tree, creating target directories through mkDir and copying
 * each leaf with copyFileChecked, which shares the buffered copy loop with copyFile. forceDelete
 * and deleteDirectory call each other so children are removed before their parent.
 */
package com.syvatix.sdk.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    // 複製檔案
    private static void copy(FileInputStream fosfrom, FileOutputStream fosto)
            throws IOException {
        // Copies in 4096-byte chunks until read returns -1; each write uses the count actually
        // read, so the last partial chunk is not padded.
        byte[] bt = new byte[4096];
        int c;
        while ((c = fosfrom.read(bt, 0, bt.length)) != -1) {
            fosto.write(bt, 0, c);
        }
        // Both streams are closed here; the caller's try-with-resources closes them again, which
        // has no further effect on file streams.
        fosfrom.close();
        fosto.flush();
        fosto.close();
    }

    public static void copyFile(Context context, File sourceFile, File destFile) {
        try {
            copyFileChecked(sourceFile, destFile);
        } catch (Exception ex) {
            // Failures are only logged, so callers cannot tell whether the copy happened.
            LTLog.e(TAG, ex.getMessage());
        }
    }

    private static void copyFileChecked(File sourceFile, File destFile) throws IOException {
        // Opening a FileOutputStream truncates its file, so copying a file onto the same path
        // would empty it before reading; equal path strings are skipped.
        if (sourceFile.getPath().equals(destFile.getPath())) {
            return;
        }

        try (FileInputStream fosfrom = new FileInputStream(sourceFile);
             FileOutputStream fosto = new FileOutputStream(destFile)) {
            copy(fosfrom, fosto);
        }
    }

    public static void copyFolderAndFile(final Context context, File androidAppPath, File toDir) throws IOException {
        if (androidAppPath.isDirectory()) {
            //if directory not exists, create it
            if (!toDir.exists()) {
                mkDir(toDir.getPath());
            }

            //list all the directory contents
            String[] children = androidAppPath.list();
            for (String child : children) {
                //construct the src and dest file structure
                File srcFile = new File(androidAppPath, child);
                File destFile = new File(toDir, child);
                //recursive copy
                copyFolderAndFile(context, srcFile, destFile);
            }
        } else {
            //if file, then copy it
            //Use bytes stream to support all file types
            copyFileChecked(androidAppPath, toDir);
        }
    }

    /**
     * Use is construct, then scan(). The connect callback starts the scan and the completion
     * callback disconnects, so each scan call indexes the single file once.
     */
    public static class FileScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection mMs;
        private File mFile;

        public FileScanner(Context context, File file) {
            mFile = file;
            mMs = new MediaScannerConnection(context, this);
        }

        @Override
        public void onMediaScannerConnected() {
            if (mMs.isConnected()) {
                // A null MIME type lets the scanner infer the type from the file extension.
                mMs.scanFile(mFile.getAbsolutePath(), null);
            }
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            mMs.disconnect();
        }

        public void scan() {
            mMs.connect();
        }
    }

    /**
     * Deletes the children, subdirectories included, and then the directory itself; throws when
     * the directory cannot be deleted.
     */
    public static void deleteDirectory(File directory) throws IOException {
        // A path that is not a directory, including one that does not exist, is left alone without
        // error.
        if (directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                forceDelete(new File(directory, children[i]));
            }
            if (!directory.delete()) {
                throw new IOException("Unable to delete directory: " + directory);
            }
        }
    }

    public static void forceDelete(File file) throws IOException {
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else {
            // Existence is sampled before deleting, so a failure can be reported as a missing file
            // rather than an undeletable one.
            boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                String message =
                        "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }

    public static String mkDir(String dir) {

        // Splits on either slash or backslash and creates each prefix in turn, e.g. "a/b\\c"
        // creates "a/", "a/b/" and "a/b/c/" and returns "a/b/c/"; empty segments from doubled
        // separators are skipped.
        String[] dirs = dir.split("[/]|\\\\");

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i].equals("")) {
                continue;
            }
            sb.append(dirs[i] + "/");
            File f = new File(sb.toString());
            if (!f.isDirectory()) {
                f.mkdir();
            }
        }

        return sb.toString();
    }


}
