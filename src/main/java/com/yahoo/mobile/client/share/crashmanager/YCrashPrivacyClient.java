/*
 * Supplies a privacy client whose only identifier is the crash library's installation id, looked
 * up through the application given at construction whenever identifiers are requested.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;

import com.quatador.mobile.privacy.PrivacyClient;
import com.yahoo.mobile.client.crashmanager.collectors.InstallationCollector;
import com.yahoo.mobile.client.crashmanager.utils.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Privacy Client that returns the installationId of the YCrash library as an identifier.
 */
class YCrashPrivacyClient implements PrivacyClient {
    final private Application application;

    YCrashPrivacyClient(final Application application) {
        this.application = application;
    }

    @Override
    public final Map<String, String> getIdentifiers() {
        Log.debug("YCrashPrivacyClient: returning identifiers");
        // A new map is built on each call, holding the single key ycm_install_id.
        Map<String, String> ids = new HashMap<>();
        ids.put("ycm_install_id", InstallationCollector.installationId(application));
        return ids;
    }
}
