package com.flurry.android.impl.ads;

import java.util.List;

/**
 * The capabilities sent with an ad request for some ad spaces: the ids of the capabilities that
 * are enabled and of those that are disabled.
 */
public class AdCapabilities {
    public final List<String> adSpaces;
    public final List<Integer> enabledCapabilities;
    public final List<Integer> disabledCapabilities;

    public AdCapabilities(List<String> adSpaces, List<Integer> enabledCapabilities, List<Integer> disabledCapabilities) {
        this.adSpaces = adSpaces;
        this.enabledCapabilities = enabledCapabilities;
        this.disabledCapabilities = disabledCapabilities;
    }
}
