/*
 * Command object that the factory builds for the lowercase "usecustomclose" name; it passes its
 * arguments and MraidView to the base class.
 */
package com.flurry.android.impl.ads.mraid;

import com.flurry.android.impl.ads.views.MraidView;

import java.util.Map;

public class FlurryAdMraidCommandUseCustomClose extends FlurryAdMraidCommand {
    public FlurryAdMraidCommandUseCustomClose() {
        super(null, null);
        throw null;
    }

    public FlurryAdMraidCommandUseCustomClose(Map<String, String> arguments, MraidView view) {
        super(arguments, view);
    }
}
