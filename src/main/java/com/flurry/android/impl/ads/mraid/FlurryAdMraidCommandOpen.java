/*
 * Command object that the factory builds for the "open" name; it passes its arguments and view to
 * the base class.
 */
package com.flurry.android.impl.ads.mraid;

import com.flurry.android.impl.ads.views.MraidView;

import java.util.Map;

public class FlurryAdMraidCommandOpen extends FlurryAdMraidCommand {
    public FlurryAdMraidCommandOpen() {
        super(null, null);
        throw null;
    }

    public FlurryAdMraidCommandOpen(Map<String, String> arguments, MraidView view) {
        super(arguments, view);
    }

    @Override
    public boolean isCommandDependentOnUserClick(MraidView.PlacementType placementType) {
        // Unlike expand, this ignores the placement type, so open counts as click-dependent for
        // every placement.
        return true;
    }
}
