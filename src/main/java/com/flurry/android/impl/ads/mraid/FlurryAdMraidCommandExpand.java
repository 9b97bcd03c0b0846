/*
 * Command object that the factory builds for the "expand" name; it passes its arguments and view
 * to the base class.
 */
package com.flurry.android.impl.ads.mraid;

import com.flurry.android.impl.ads.views.MraidView;

import java.util.Map;

public class FlurryAdMraidCommandExpand extends FlurryAdMraidCommand {
    public FlurryAdMraidCommandExpand() {
        super(null, null);
        throw null;
    }

    public FlurryAdMraidCommandExpand(Map<String, String> arguments, MraidView view) {
        super(arguments, view);
    }

    @Override
    public boolean isCommandDependentOnUserClick(MraidView.PlacementType placementType) {
        // An inline placement needs a user click before it can expand, and an interstitial does
        // not. Any other placement type takes the base class answer.
        switch (placementType) {
            case INLINE:
                return true;
            case INTERSTITIAL:
                return false;
        }
        return super.isCommandDependentOnUserClick(placementType);
    }
}
