/*
 * Keeps the static accessibilityEnabled flag of SMAccessibilityManager in step with the system,
 * overwriting it on each accessibility state change.
 */
package com.quatador.mobile.ads.sponsoredmoments.accessibility;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {

    @Override
    public final void onAccessibilityStateChanged(boolean enabled) {
        SMAccessibilityManager.accessibilityEnabled = enabled;
    }
}
