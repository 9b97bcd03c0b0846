/*
 * Abstract base for ad commands. It pairs an AdAction with a CommandType that each subclass
 * supplies.
 */
package com.quatador.mobile.ads.sponsoredmoments.beacons.events;

import com.flurry.android.impl.ads.enums.CommandType;

public abstract class AdCommand {
    public final AdAction adAction;

    public AdCommand(final AdAction action) {
        super();
        adAction = action;
    }

    public AdAction getAdAction() {
        return adAction;
    }

    public abstract CommandType getCommandType();

    @Override
    public String toString() {
        // Throws NullPointerException if a subclass returns a null command type.
        return "commandType=" + getCommandType().toString() + ", action=" + adAction;
    }
}
