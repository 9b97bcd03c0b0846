/*
 * Command object that the factory builds for the "getMaxSize" name; it passes its argument map and
 * MraidView to the base class.
 */
package com.flurry.android.impl.ads.mraid;

import com.flurry.android.impl.ads.views.MraidView;

import java.util.Map;

public class FlurryAdMraidCommandGetMaxSize extends FlurryAdMraidCommand {
    public FlurryAdMraidCommandGetMaxSize() {
        super(null, null);
        throw null;
    }

    public FlurryAdMraidCommandGetMaxSize(Map<String, String> arguments, MraidView view) {
        super(arguments, view);
    }
}
