package com.flurry.android.impl.ads;

import java.util.HashMap;
import java.util.Map;

/** The targeting of an ad request (keywords); ad caches are kept apart by it. */
public class AdTargeting {
    public final Map<String, String> keywords = new HashMap<>();

    public AdTargeting copy() {
        AdTargeting copy = new AdTargeting();
        copy.keywords.putAll(keywords);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdTargeting && keywords.equals(((AdTargeting) o).keywords);
    }

    @Override
    public int hashCode() {
        return keywords.hashCode();
    }
}
