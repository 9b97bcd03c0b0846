/*
 * Reads styles from an assets file whose path comes from the injected styles environment. It
 * parses the text with the caller's parser and returns the result as an Observable, built eagerly
 * when fetchStyles is called.
 */
package com.yahoo.mobile.android.broadway.fetcher;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.mobile.android.broadway.interfaces.IStyleFetcher;
import com.yahoo.mobile.android.broadway.interfaces.IStylesEnvironment;
import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.ResourceUtils;

import java.security.ProviderException;

import javax.inject.Inject;

import rx.Observable;

public class DiskStyleFetcher implements IStyleFetcher {
    private static final String TAG = "DiskStyleFetcher";

    @Inject
    protected IStylesEnvironment mStylesEnvironment;

    @Override
    public Observable<BroadwayStylesMap> fetchStyles(final IParser<BroadwayStylesMap> parser) {
        final String filePath = mStylesEnvironment.getAssetsFilePath();

        if (TextUtils.isEmpty(filePath)) {
            return Observable.error(new ProviderException("Style file location unspecified."));
        }

        String content = ResourceUtils.readAssetsFile(BroadwaySdk.getAppContext(), filePath);
        BroadwayStylesMap stylesMap = null;

        // Empty content skips parsing without any log line, so the Observable emits a null map
        // rather than an error.
        if (!TextUtils.isEmpty(content)) {
            try {
                stylesMap = parser.parse(content.getBytes(), null);
            } catch (Exception e) {
                BroadwayLog.e(TAG, "Error parsing styles");
                return Observable.error(e);
            }
        }

        return Observable.just(stylesMap);
    }
}
