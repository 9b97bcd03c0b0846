/*
 * Loads layouts from a file in the app's assets rather than over the network. fetchBroadwayLayout
 * reads the file named by the injected layouts environment, parses it with the caller's parser and
 * wraps the result in an Observable. Reading and parsing happen when the method is called, not on
 * subscription. The fetcher keeps no layouts of its own, so setLayoutMap and clearLayouts do
 * nothing.
 */
package com.yahoo.mobile.android.broadway.fetcher;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutFetcher;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutsEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.util.BroadwayCrashManager;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.ResourceUtils;

import java.security.ProviderException;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;

public class DiskLayoutFetcher  implements ILayoutFetcher {
    private static final String TAG = "DiskLayoutFetcher";

    @Inject
    protected ILayoutsEnvironment mLayoutEnvironment;

    @Override
    public boolean isConfigured() {
        // The environment arrives by injection, so before injection this reports unconfigured;
        // after injection a non-empty assets path is required.
        if (mLayoutEnvironment == null) {
            return false;
        }
        return !TextUtils.isEmpty(mLayoutEnvironment.getAssetsFilePath());
    }

    @Override
    public void setLayoutMap(BroadwayLayoutMap layoutMap) {
        // Do nothing.  Not storing layouts for DiskLayoutFetcher.
    }

    @Override
    public void clearLayouts() {
        // Do nothing.
    }

    @Override
    public Observable<BroadwayLayoutMap> fetchBroadwayLayout(
            final Set<String> keys,
            final IParser<BroadwayLayoutMap> layoutMapParser) {
        String filePath = mLayoutEnvironment.getAssetsFilePath();

        if (TextUtils.isEmpty(filePath)) {
            return Observable.error(new ProviderException("Layout file location unspecified."));
        }

        String content = ResourceUtils.readAssetsFile(BroadwaySdk.getAppContext(), filePath);
        BroadwayLayoutMap broadwayLayoutMap = null;

        // An empty or missing file is not an error: a warning is logged and the Observable emits
        // null.
        if (!TextUtils.isEmpty(content)) {
            try {
                broadwayLayoutMap = layoutMapParser.parse(content.getBytes(), null);
            } catch (Exception e) {
                BroadwayCrashManager.leaveBreadcrumb("Error parsing layout from disk.");
                BroadwayCrashManager.logHandledException(e);
                // Parse failures are first reported to the crash manager, then delivered to the
                // subscriber as the Observable's error.
                return Observable.error(e);
            }
        } else {
            BroadwayLog.w(TAG, "No Layouts found on Disk");
        }

        return Observable.just(broadwayLayoutMap);
    }
}
