/*
 * Command object that the factory builds for the "setResizeProperties" name; it passes its
 * arguments and MraidView to the base class unchanged.
 */
package com.flurry.android.impl.ads.mraid;

import com.flurry.android.impl.ads.views.MraidView;

import java.util.Map;

public class FlurryAdMraidCommandSetResizeProperties extends FlurryAdMraidCommand {
    public FlurryAdMraidCommandSetResizeProperties() {
        super(null, null);
        throw null;
    }

    public FlurryAdMraidCommandSetResizeProperties(Map<String, String> arguments, MraidView view) {
        super(arguments, view);
    }
}
