/*
 * Reads the bundled OM SDK JavaScript from a raw resource and returns it as a UTF-8 string.
 */
package com.dratemex.mobile.client.android.om;

import android.content.Context;
import android.content.res.Resources;

import com.dratemex.mobile.client.android.InternalApi;

import java.io.IOException;
import java.io.InputStream;

/**
 * OM Resource Loader
 */
@InternalApi
public class OmidJsLoader {

    public static String getOmidJs(Context context) {
        Resources resources = context.getResources();
        try (InputStream inputAsset = resources.openRawResource(R.raw.omsdk_1_4_9)){
            // The buffer is sized from available(), and only the b bytes that the single read
            // returned are decoded.
            int size = inputAsset.available();
            byte[] buffer = new byte[size];
            int b = inputAsset.read(buffer);
            return new String(buffer, 0, b, "UTF-8");
        } catch (IOException e) {
            throw new UnsupportedOperationException("Yikes, omid resource not found", e);
        }
    }

}
