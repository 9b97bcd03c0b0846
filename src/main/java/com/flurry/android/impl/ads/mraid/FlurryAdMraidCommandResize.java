/*
 * Command object that the factory builds for the "resize" name; it passes its argument map and
 * MraidView to the base class.
 */
package com.flurry.android.impl.ads.mraid;

import com.flurry.android.impl.ads.views.MraidView;

import java.util.Map;

public class FlurryAdMraidCommandResize extends FlurryAdMraidCommand {
    public FlurryAdMraidCommandResize() {
        super(null, null);
        throw null;
    }

    public FlurryAdMraidCommandResize(Map<String, String> arguments, MraidView view) {
        super(arguments, view);
    }
}
