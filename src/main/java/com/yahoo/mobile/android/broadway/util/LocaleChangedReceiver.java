package com.yahoo.mobile.android.broadway.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives locale change broadcasts and updates the language and country cached in {@link LocaleUtils}.
 */
public class LocaleChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BroadwayLog.d("LocaleChangedReceiver", "Received broadcast: " + intent);
        // Reloads the cached language and country so later reads follow the new locale.
        LocaleUtils.updateLangAndCountry();
    }
}
