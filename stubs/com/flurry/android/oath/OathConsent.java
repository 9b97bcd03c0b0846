// Stand-in for the Flurry analytics SDK's consent for the app's own privacy records (no analytics service here).
package com.flurry.android.oath;

import com.flurry.android.Consent;

import java.util.Map;

public class OathConsent extends Consent {
    private final boolean isOathFirstParty;

    public OathConsent(boolean isOathFirstParty, boolean isGdprScope, Map<String, String> consentStrings) {
        this.isOathFirstParty = isOathFirstParty;
        this.isGdprScope = isGdprScope;
        this.consentStrings = consentStrings;
    }

    public boolean isOathFirstParty() {
        return isOathFirstParty;
    }
}
