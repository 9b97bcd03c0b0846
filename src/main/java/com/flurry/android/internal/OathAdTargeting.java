package com.flurry.android.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The targeting sent with a native ad request: the app's keywords and its sign-in cookies, each
 * kept as a copy of the map given.
 */
public class OathAdTargeting {
    private final Map<String, String> keywords = new HashMap<>();
    private final Map<String, String> oathCookies = new HashMap<>();

    public void setKeywords(Map<String, String> keywords) {
        this.keywords.clear();
        this.keywords.putAll(keywords);
    }

    public Map<String, String> getKeywords() {
        return keywords;
    }

    public void setOathCookies(Map<String, String> oathCookies) {
        this.oathCookies.clear();
        this.oathCookies.putAll(oathCookies);
    }

    public Map<String, String> getOathCookies() {
        return oathCookies;
    }
}
