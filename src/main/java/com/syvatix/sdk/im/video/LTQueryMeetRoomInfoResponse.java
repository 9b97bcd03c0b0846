/*
 * Holds the reply to a meeting room query: the JSON returnCode becomes an LTMeetStatus through
 * that enum's creator, and result carries the list of room entries.
 */
package com.syvatix.sdk.im.video;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.syvatix.sdk.im.queries.LTIQResponse;

import java.util.ArrayList;

public class LTQueryMeetRoomInfoResponse extends LTIQResponse {
    /**
     * Jackson maps the numeric returnCode through LTMeetStatus.create, so 1201 becomes
     * MEET_ROOM_EXIST and any unlisted code becomes UNKNOWN.
     */
    @JsonProperty("returnCode")
    LTMeetStatus meetStatus;

    ArrayList<LTMeetRoomInfoResponse> result;

    public LTMeetStatus getMeetStatus() {
        return meetStatus;
    }

    public ArrayList<LTMeetRoomInfoResponse> getResult() {
        return result;
    }

    public void setMeetStatus(LTMeetStatus meetStatus) {
        this.meetStatus = meetStatus;
    }

    public void setResult(ArrayList<LTMeetRoomInfoResponse> result) {
        this.result = result;
    }
}
