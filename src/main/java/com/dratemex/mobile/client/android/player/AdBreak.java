/*
 * Gson-mapped ad break from the VDMS payload, with helpers that check its command and duration.
 */
package com.dratemex.mobile.client.android.player;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

/**
 * VDMS Ad Break contract.
 * Defines how Ads are represented in the VDMS response payload.
 */

@InternalApi
public class AdBreak {
    @SerializedName("AD-ID")
    public String adId;
    @SerializedName("AD-LABEL")
    public String adLabel;
    @SerializedName("BREAK-NO")
    public int breakNum;
    @SerializedName("DURATION")
    public Long duration;
    @SerializedName("COMMAND")
    public String command;


    public boolean isValid() {
        // Valid only when the duration is present and positive and the command is exactly LOAD or
        // PLAY. For example, a LOAD break with duration 0 is invalid.
        return (duration != null) && (duration > 0) &&
                (!TextUtils.isEmpty(command) && "LOAD".equals(command) || "PLAY".equals(command));
    }

    public boolean isLoadCommand() {
        // Command matching is case-sensitive, so "load" is neither a load command nor a play
        // command.
        return !TextUtils.isEmpty(command) && "LOAD".equals(command);
    }

    public boolean isPlayCommand() {
        return !TextUtils.isEmpty(command) && "PLAY".equals(command);
    }

}
