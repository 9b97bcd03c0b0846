// Stand-in for the Flurry analytics SDK's consent holder (no analytics service here).
package com.flurry.android;

import java.util.Map;

public abstract class Consent {
    protected boolean isGdprScope;
    protected Map<String, String> consentStrings;

    public boolean isGdprScope() {
        return isGdprScope;
    }

    public Map<String, String> getConsentStrings() {
        return consentStrings;
    }
}
