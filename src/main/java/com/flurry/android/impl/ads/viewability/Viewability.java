/*
 * The constructor copies the given rules, so later changes to the caller's list do not show here,
 * and null gives an empty list. getRules returns the internal list itself, which stays open to
 * changes.
 */
package com.flurry.android.impl.ads.viewability;

import com.flurry.android.impl.ads.protocol.v14.ViewabilityRule;

import java.util.ArrayList;
import java.util.List;

/**
 * The viewability rules of one ad.
 */
public class Viewability {
    private final List<ViewabilityRule> rules = new ArrayList<>();

    public Viewability(List<ViewabilityRule> rules) {
        if (rules != null) {
            this.rules.addAll(rules);
        }
    }

    public List<ViewabilityRule> getRules() {
        return rules;
    }
}
