/*
 * Serves configuration from an asset file in the app's package, reading sample-experiments.json
 * when no name is given. It holds no resources, so close() does nothing.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LocalAssetsTransport extends Transport {
    public static final String DEFAULT_ASSETS_FILE = "sample-experiments.json";
    public final Context context;
    public final String fileName;

    public LocalAssetsTransport(Context context, String fileName) {
        this.context = context;
        if (fileName != null) {
            this.fileName = fileName;
        } else {
            this.fileName = DEFAULT_ASSETS_FILE;
        }
    }

    @Override
    public void close () {
        // intentionally blank
    }

    @Override
    public InputStream openStream() throws IOException {
        // The asset is opened once and closed only to check that it exists. A missing or
        // unreadable file bumps the error counter and returns null, as does a null context or an
        // empty name. run() turns that null into an IO error.
        if (context != null && !TextUtils.isEmpty(fileName)) {
            try {
                context.getAssets().open(fileName).close();
            } catch (FileNotFoundException e) {
                ConfigManagerImpl.increaseErrorCounter();
                Log.w("YCONFIG", "File Not Found when opening " + fileName);
                return null;
            } catch (IOException e) {
                ConfigManagerImpl.increaseErrorCounter();
                Log.w("YCONFIG", "IO Exception when opening " + fileName);
                return null;
            }
            return context.getAssets().open(fileName);
        }
        return null;
    }
}
