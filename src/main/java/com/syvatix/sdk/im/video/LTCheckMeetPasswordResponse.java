/*
 * Holds the server's answer to a meeting-room password check: a status taken from the JSON key
 * returnCode and a password-protected flag.
 */
package com.syvatix.sdk.im.video;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.syvatix.sdk.im.queries.LTIQResponse;

public class LTCheckMeetPasswordResponse extends LTIQResponse {

    /**
     * Jackson fills this field from the reply key returnCode, not from a key named meetStatus.
     */
    @JsonProperty("returnCode")
    LTMeetStatus meetStatus;
    boolean passwordProtected;

    public LTMeetStatus getMeetStatus() {
        return meetStatus;
    }

    public boolean isPasswordProtected() { return passwordProtected; }

    /**
     * LTMeetHelper's checkMeetRoomPassword calls this to turn MEET_ROOM_EXIST into
     * MEET_PASSWORD_SUCCESS.
     */
    public void setMeetStatus(LTMeetStatus meetStatus) {
        this.meetStatus = meetStatus;
    }

    public void setPasswordProtected(boolean passwordProtected) {
        this.passwordProtected = passwordProtected;
    }
}
