package com.quatador.mobile.ads.sponsoredmoments.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * <p> This class can be used to manage accessibility settings. </p>
 */
public class SMAccessibilityManager {

    /**
     * Set only after the manager is fully set up, and volatile so the unlocked first check never
     * sees a half-built instance.
     */
    public static volatile SMAccessibilityManager instance;

    /**
     * Shared by every instance and written by the state listener, so it tracks the latest system
     * accessibility state.
     */
    public static boolean accessibilityEnabled;

    /**
     * <p> Gets an instance of {@link SMAccessibilityManager}. </p>
     *
     * @param context the Context to get the instance of the manager.
     * @return the instance of the manager.
     */
    public static SMAccessibilityManager getInstance(Context context) {

        // Double-checked locking: the outer check skips the lock once an instance exists, and the
        // inner check stops two threads from both creating one.
        if (instance == null) {
            synchronized (SMAccessibilityManager.class) {
                if (instance == null) {
                    final SMAccessibilityManager manager = new SMAccessibilityManager();
                    final AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

                    // Seeds the flag with the current state, because the listener only reports
                    // later changes.
                    SMAccessibilityManager.accessibilityEnabled = accessibilityManager.isEnabled();

                    // Registered once, together with the single instance, so the flag keeps
                    // following system changes for the life of the process.
                    accessibilityManager.addAccessibilityStateChangeListener(new AccessibilityStateListener());

                    instance = manager;
                }
            }
        }

        return instance;
    }

    /**
     * <p> This will return the status of accessibility. </p>
     *
     * @return true if accessibility is enabled, otherwise returns false.
     */
    public boolean isAccessibilityEnabled() {
        return SMAccessibilityManager.accessibilityEnabled;
    }

}
