package com.yahoo.search.nativesearch.config;

import android.content.Context;

import com.yahoo.search.nativesearch.settings.NSSDKSettings;

/** The "vm" query parameter of a search: the safe search level the SDK settings hold for the current locale. */
public class VmConfig {

    private static VmConfig instance;

    public static synchronized VmConfig getInstance() {
        if (instance == null) {
            instance = new VmConfig();
        }
        return instance;
    }

    public String getVm(Context context) {
        return NSSDKSettings.getSafeSearch(context);
    }
}
