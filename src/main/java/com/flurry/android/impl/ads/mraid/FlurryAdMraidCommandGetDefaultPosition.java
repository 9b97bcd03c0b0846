/*
 * Command object that the factory builds for the "getDefaultPosition" name; it passes its
 * arguments and MraidView to the base class unchanged.
 */
package com.flurry.android.impl.ads.mraid;

import com.flurry.android.impl.ads.views.MraidView;

import java.util.Map;

public class FlurryAdMraidCommandGetDefaultPosition extends FlurryAdMraidCommand {
    public FlurryAdMraidCommandGetDefaultPosition() {
        super(null, null);
        throw null;
    }

    public FlurryAdMraidCommandGetDefaultPosition(Map<String, String> arguments, MraidView view) {
        super(arguments, view);
    }
}
