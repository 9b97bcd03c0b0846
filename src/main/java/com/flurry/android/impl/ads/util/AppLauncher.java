package com.flurry.android.impl.ads.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The ad SDK's app launcher: keeps the packages that ad clicks must not launch.
 */
public final class AppLauncher {
    private static final Set<String> blacklistApps = Collections.synchronizedSet(new HashSet<>());

    private AppLauncher() {
    }

    public static void addBlacklistApp(String packageName) {
        if (packageName != null) {
            blacklistApps.add(packageName);
        }
    }
}
