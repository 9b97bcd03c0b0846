/*
 * Command object that the factory builds for the "close" name; it passes its argument map and
 * MraidView to the base class and adds nothing.
 */
package com.flurry.android.impl.ads.mraid;

import com.flurry.android.impl.ads.views.MraidView;

import java.util.Map;

public class FlurryAdMraidCommandClose extends FlurryAdMraidCommand {
    public FlurryAdMraidCommandClose() {
        super(null, null);
        throw null;
    }

    public FlurryAdMraidCommandClose(Map<String, String> arguments, MraidView view) {
        super(arguments, view);
    }
}
