/*
 * Keeps a random UUID that identifies this installation in the file YCM-INSTALLATION in the app's
 * files directory. The file is created on first request, and its contents are cached in a static
 * field. Both public methods synchronize on the class, so creating, reading and deleting the file
 * never interleave. deleteInstallationId does not clear the cache, so installationId keeps
 * returning the old value for the rest of the process.
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import android.content.Context;

import com.yahoo.mobile.client.crashmanager.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class InstallationCollector {
    private static String cachedInstallationId = null;

    private InstallationCollector() {
    }

    /**
     * Reads the whole file as the ID using the platform default charset, matching how
     * writeNewInstallationFile encodes it.
     */
    private static String readInstallationFile(File installationFile) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installationFile, "r");
        try {
            // The file length is cast to int, so the buffer holds the file exactly as long as it
            // fits in an int.
            byte[] bytes = new byte[(int)f.length()];
            f.readFully(bytes);
            return new String(bytes);
        } finally {
            f.close();
        }
    }

    private static void writeNewInstallationFile(File installationFile) throws IOException {
        FileOutputStream out = new FileOutputStream(installationFile);
        try {
            String id = UUID.randomUUID().toString();
            out.write(id.getBytes());
        } finally {
            out.close();
        }
    }

    /** Delete the installation ID file. */
    public static synchronized boolean deleteInstallationId(Context context) {
        try {
            File dir = context.getFilesDir();
            File installationFile = new File(dir, "YCM-INSTALLATION");
            return installationFile.delete();
        } catch (RuntimeException e) {
            Log.exception(e, "in InstallationCollector.deleteInstallationId");
            return false;
        }
    }

    /** Return a string that uniquely identifies this app installation. */
    public static synchronized String installationId(Context context) {
        // On failure the cache stays null and null is returned, so the next call tries again.
        if (cachedInstallationId == null) {
            try {
                File dir = context.getFilesDir();
                File installationFile = new File(dir, "YCM-INSTALLATION");
                if (!installationFile.exists())
                    writeNewInstallationFile(installationFile);
                cachedInstallationId = readInstallationFile(installationFile);
            } catch (IOException | RuntimeException e) {
                Log.exception(e, "in InstallationCollector.installationId");
            }
        }
        return cachedInstallationId;
    }
}
