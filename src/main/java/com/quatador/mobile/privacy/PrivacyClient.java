package com.quatador.mobile.privacy;

import java.util.Map;

/**
 * Supplies identifier values keyed by name; what the keys are is left to each implementation.
 */
public interface PrivacyClient {
    Map<String, String> getIdentifiers();
}
