package com.flurry.android.impl.ads;

import com.flurry.android.impl.ads.enums.CommandType;

/**
 * A command that carries out a single action.
 */
public class LegacyCommand extends AdCommand {

    public LegacyCommand(AdAction adAction) {
        super(adAction);
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.LEGACY;
    }
}
