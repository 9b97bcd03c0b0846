/*
 * Keeps an ad unit only when the package it names is not installed, by asking the package manager
 * for that package's info. A NameNotFoundException means the package is missing. Units that name
 * no package pass, and a null unit is dropped.
 */
package com.flurry.android.impl.ads.internal.filter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.internal.YahooNativeAdUnit;

/** Drops app install ads for apps that the device already has. */
public class CPIAdFilter implements AdFilter {
    @Override
    public boolean filter(YahooNativeAdUnit adUnit) {
        if (adUnit == null) {
            return false;
        }
        String packageName = adUnit.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return true;
        }
        Context context = FlurryAdModuleInternal.getInstance().getApplicationContext();
        try {
            // Flag 0 asks for no extra details; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
