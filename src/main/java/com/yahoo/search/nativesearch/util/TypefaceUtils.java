/*
 * Loads the icon font from a raw resource into a Typeface and keeps it in a static cache for later
 * calls. Typeface.createFromFile needs a file path, so the resource is copied to a temporary file
 * in the cache directory, turned into a Typeface, and the file is then deleted. Any IOException
 * leaves Typeface.DEFAULT in the cache instead.
 */
package com.yahoo.search.nativesearch.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import com.yahoo.search.nativesearch.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TypefaceUtils {
    private static Typeface cachedTypeface;

    /**
     * Returns Yahoo icon typeface
     * @param context Context
     * @return Typeface
     */
    public static Typeface getYahooIconTypeface(Context context) {
        // Typeface.DEFAULT marks a failed load, so it counts as not cached and the copy is retried
        // on the next call; a loaded custom typeface is returned without reading the resource
        // again.
        if (cachedTypeface == null || cachedTypeface == Typeface.DEFAULT) {
            // Assign Yahoo font
            int fontResId = R.raw.nssdk_yahoo_search_sdk_font;

            String TAG = "FontError";
            Log.d(TAG, "Trying to load custom font...");

            // Load font from raw resources
            Resources resources = context.getResources();
            InputStream rawFont = resources.openRawResource(fontResId);

            // The temporary file name is fixed, so each load overwrites the same file in the app's
            // cache directory.
            String outPath = context.getCacheDir().getAbsolutePath() + "/tmpicon.raw";
            Log.d(TAG, "Output path: " + outPath);

            OutputStream os = null;
            try {
                // The buffer is sized from available(), and the loop below copies chunks of that
                // size until read reports no more bytes.
                int size = rawFont.available();
                byte[] buffer = new byte[size];
                os = new FileOutputStream(outPath);

                // While there are still bytes to write
                int len;
                while ((len = rawFont.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }

                // Flush remaining bytes to the file
                os.flush();

                // Construct font
                cachedTypeface = Typeface.createFromFile(outPath);

                // Delete tmp file
                boolean deleted = (new File(outPath)).delete();
                // A failed delete only leaves the temporary file behind; the typeface already
                // built is still cached and returned.
                if (!deleted) {
                    Log.d(TAG, "Error deleting font file!");
                }
            } catch (IOException ex) {
                // Falling back to Typeface.DEFAULT keeps the return value non-null, and the check
                // at the top makes the next call try again.
                Log.d(TAG, "Cannot load custom font... reverting to default!");
                cachedTypeface = Typeface.DEFAULT;
            } finally {
                // Both streams are closed whether or not the copy succeeded; a close failure is
                // only logged and does not change the cached typeface.
                if (os != null) {
                    // Close buffer
                    try {
                        os.close();
                    } catch (IOException ex) {
                        Log.d(TAG, "Error closing buffer!");
                    }
                }
                try {
                    rawFont.close();
                } catch (IOException ex) {
                    Log.d(TAG, "Error closing font stream!");
                }
            }
        }

        return cachedTypeface;
    }
}
