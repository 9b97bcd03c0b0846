/*
 * Loads a configuration object from a bundled asset file and returns it as a one-item Observable.
 * The constructor gets the config server environment from the SDK component, and that environment
 * supplies the asset path that fetchConfig reads and isConfigured checks. An empty file and a
 * parse failure both end in an Observable that emits null, not an error.
 */
package com.yahoo.search.nativesearch.fetcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.mobile.android.broadway.util.ResourceUtils;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.config.Configurations.ConfigurationObject;
import com.yahoo.search.nativesearch.interfaces.IConfigFetcher;
import com.yahoo.search.nativesearch.interfaces.IConfigServerEnvironment;

import java.util.Collections;

import javax.inject.Inject;

import rx.Observable;

public class DiskConfigFetcher implements IConfigFetcher {
    @Inject protected IConfigServerEnvironment mConfigServerEnvironment;
    private static final String TAG = "DiskConfigFetcher";

    public DiskConfigFetcher() {
        // Field injection runs in the constructor, so the environment is set before fetchConfig
        // reads the asset path.
        NativeSearchSdk.getComponent().inject(this);
    }

    @Override
    public Observable<ConfigurationObject> fetchConfig(Context context, String subPath, IParser<ConfigurationObject> parser) {

        ConfigurationObject config = null;
        String rawData = ResourceUtils.readAssetsFile(context, mConfigServerEnvironment.getAssetsConfigFilePath());
        if (!TextUtils.isEmpty(rawData)) {
            try {
                // Parses the raw text bytes with an empty header map; any exception from the
                // parser is swallowed and leaves config null.
                config = parser.parse(rawData.getBytes(), Collections.<String, String>emptyMap());
            } catch (Exception e) {
                config = null;
            }
        } else {
            Log.w(TAG, "No config found on Disk");
        }

        // Emits null when the asset is empty or parsing failed, so subscribers must check for
        // null.
        return Observable.just(config);
    }

    @Override
    public void setConfigObject(ConfigurationObject configObject) {
        // no op.
    }

    @Override
    public boolean isConfigured() {
        if (mConfigServerEnvironment == null) {
            return false;
        } else {
            // Configured means the environment names a non-empty asset path; it says nothing about
            // whether that file exists.
            return !TextUtils.isEmpty(mConfigServerEnvironment.getAssetsConfigFilePath());
        }
    }
}
