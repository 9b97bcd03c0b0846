/*
 * Reads a raw resource or any input stream fully into a String, decoding UTF-8 in 1024-character
 * chunks.
 */
package com.yahoo.mobile.client.android.apactv.common.util;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class RawUtil {
    /**
     * Returns null only when streamToString throws, which happens when closing the stream fails;
     * read errors are caught inside it.
     */
    @Nullable
    public static String loadStringFromRawResource(@NonNull Resources resources, @RawRes int rawResource) {
        String text = null;
        InputStream inputStream = resources.openRawResource(rawResource);

        try {
            text = streamToString(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Copies the whole stream into a StringWriter. Read failures are printed and the text read so
     * far is returned. The caller's stream is always closed, and a failure to close propagates as
     * IOException.
     */
    public static String streamToString(InputStream inputStream) throws IOException {
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            inputStream.close();
        }

        return writer.toString();
    }
}
