package com.yahoo.search.yhssdk.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.yahoo.search.yhssdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class to manage Typefaces.
 */

public class TypefaceUtils {

    private static Typeface yahooIconTypeface = null;

    public static Typeface getYahooIconTypeface(Context context) {

        // A fallback DEFAULT typeface is retried on every call, so a failed load does not stick
        // for the rest of the process.
        if (yahooIconTypeface == null || yahooIconTypeface == Typeface.DEFAULT) {

            final int fontBin = R.raw.yssdk_yahoo_search_sdk_font;

            // A raw resource cannot be loaded as a typeface directly, so it is copied into a cache
            // file and loaded from that path.
            InputStream ins;
            Log.d("FontError", "Trying to load custom font...");
            // Create an InputStream directly from the resource.
            ins = context.getResources().openRawResource(fontBin);
            int size = 0;
            FileOutputStream fos = null;
            // Temporary file to store the raw data.
            String out = context.getCacheDir().getAbsolutePath() + "/tmpicon.raw";
            Log.d("FontError", "Output path: " + out);
            try {

                // The buffer is sized from available(); the loop still reads until end of stream
                // in case not everything was available at once.
                byte[] buf = new byte[ins.available()];
                // Create the output stream to write the data to.
                fos = new FileOutputStream(out);
                while ((size = ins.read(buf)) > 0) {
                    fos.write(buf, 0, size);
                }
                fos.flush();
                // Load the new Typeface from the temporary file.
                yahooIconTypeface = Typeface.createFromFile(out);

                // Clean up the file once loaded into the Typeface.
                File file = new File(out);
                // Deleting after createFromFile works because the typeface has already been read
                // from the file.
                if (!file.delete()) {
                    Log.d("FontError", "Error deleting font file!");
                }

            } catch (IOException e) {

                Log.d("FontError", "Cannot load custom font... reverting to default!");
                // Later calls see DEFAULT and try again.
                yahooIconTypeface = Typeface.DEFAULT;

            } finally {

                // Close any open streams.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.d("FontError", "Error closing buffer!");
                    }
                }
                try {
                    ins.close();
                } catch (IOException e) {
                    Log.d("FontError", "Error closing buffer!");
                }
            }
        }

        return yahooIconTypeface;
    }
}
