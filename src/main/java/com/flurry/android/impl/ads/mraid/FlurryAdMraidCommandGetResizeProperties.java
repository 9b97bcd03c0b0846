/*
 * Command object that the factory builds for the "getResizeProperties" name; it passes its
 * arguments and MraidView to the base class unchanged.
 */
package com.flurry.android.impl.ads.mraid;

import com.flurry.android.impl.ads.views.MraidView;

import java.util.Map;

public class FlurryAdMraidCommandGetResizeProperties extends FlurryAdMraidCommand {
    public FlurryAdMraidCommandGetResizeProperties() {
        super(null, null);
        throw null;
    }

    public FlurryAdMraidCommandGetResizeProperties(Map<String, String> arguments, MraidView view) {
        super(arguments, view);
    }
}
