package com.flurry.android.impl.ads.mraid;

import com.flurry.android.impl.ads.views.MraidView;

import java.util.Map;

/**
 * A command that an MRAID ad's script sends to its view, with the script's arguments. By default a
 * command needs no user click first; commands that open or grow the ad say otherwise.
 */
public abstract class FlurryAdMraidCommand {
    public final Map<String, String> arguments;
    public final MraidView view;

    public FlurryAdMraidCommand(Map<String, String> arguments, MraidView view) {
        this.arguments = arguments;
        this.view = view;
    }

    public boolean isCommandDependentOnUserClick(MraidView.PlacementType placementType) {
        return false;
    }
}
