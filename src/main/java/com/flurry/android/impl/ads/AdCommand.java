/*
 * Abstract base that pairs an AdAction with the command type each subclass reports; toString shows
 * both.
 */
package com.flurry.android.impl.ads;

import com.flurry.android.impl.ads.enums.CommandType;

public abstract class AdCommand {
    public final AdAction adAction;

    public abstract CommandType getCommandType();

    public AdCommand(AdAction adAction) {
        this.adAction = adAction;
    }

    public AdAction getAdAction() {
        return this.adAction;
    }

    @Override
    public String toString() {
        return "commandType=" + getCommandType().toString() + ", action=" + this.adAction;
    }
}
