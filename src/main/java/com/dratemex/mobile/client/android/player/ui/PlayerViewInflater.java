/*
 * Holds static lookup data for reflective construction: PlayerView's package name, a constructor
 * parameter list of PlayerView then AttributeSet, and a per-thread map from String keys to
 * constructors that starts out empty (null) on each thread.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.util.AttributeSet;

import com.dratemex.mobile.client.android.InternalApi;

import java.lang.reflect.Constructor;
import java.util.Map;

@InternalApi
public final class PlayerViewInflater {

    public static final String PACKAGE_NAME;

    public static final Class<?>[] CONSTRUCTOR_SIGNATURE = new Class<?>[] {PlayerView.class, AttributeSet.class};

    public static final ThreadLocal<Map<String, Constructor<?>>> CONSTRUCTOR_CACHE = new ThreadLocal<>();

    static {
        final Package playerViewPackage = PlayerView.class.getPackage();
        // getPackage can return null, and PACKAGE_NAME is then null too.
        PACKAGE_NAME = playerViewPackage != null ? playerViewPackage.getName() : null;
    }

}
