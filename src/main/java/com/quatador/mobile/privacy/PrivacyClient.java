package com.quatador.mobile.privacy;

import android.content.Context;

import java.util.Map;

/**
 * Supplies identifier values keyed by name; what the keys are is left to each implementation.
 */
public interface PrivacyClient {
    Map<String, String> getIdentifiers();

    /** The context the privacy work for this client runs with; a client that has one returns it. */
    default Context getContext() {
        return null;
    }
}
