package com.yahoo.mobile.client.android.oldpilot;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * The device's own id (Settings.Secure.ANDROID_ID), which a device has before any app starts and Robolectric leaves
 * unset, as the start (tools/start, Start.DeviceId) gives it; robolectric.properties gives it to every test. The B cookie provider's data is ready only with it, and
 * the app's web views load their page only once that data is ready.
 */
@Implements(android.provider.Settings.Secure.class)
public class DeviceId extends ShadowSettings.ShadowSecure {
    @Implementation
    protected static String getString(android.content.ContentResolver resolver, String name) {
        String value = ShadowSettings.ShadowSecure.getString(resolver, name);
        return value == null && android.provider.Settings.Secure.ANDROID_ID.equals(name) ? "5a7d0c1e2f304b6c" : value;
    }
}
