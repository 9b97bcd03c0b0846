/*
 * Holds the create-room reply: every inherited room field plus a status read from the JSON key
 * returnCode.
 */
package com.syvatix.sdk.im.video;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LTCreateMeetRoomResponse extends LTMeetRoomInfoResponse {

    @JsonProperty("returnCode")
    LTMeetStatus meetStatus;

    public LTMeetStatus getMeetStatus() {
        return meetStatus;
    }

    public void setMeetStatus(LTMeetStatus meetStatus) {
        this.meetStatus = meetStatus;
    }
}
