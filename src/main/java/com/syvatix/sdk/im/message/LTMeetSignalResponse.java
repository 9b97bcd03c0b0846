/*
 * Carries the fields of a meeting signal message. formatData hands this instance and its class to
 * formatMessageData. setObject copies caller, meeting, resource, subject and nickname from another
 * instance of this class and leaves meetStatus as it is.
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.im.video.LTMeetStatus;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class LTMeetSignalResponse extends LTMessageResponse {
    String callerID;
    String meetID;
    String resourceID;
    String subject;
    String callerNickname;

    /**
     * The JSON key "msgType" is read into and written from meetStatus, not into a field named
     * msgType.
     */
    @JsonProperty("msgType")
    LTMeetStatus meetStatus;

    @Override
    public <T extends LTIMResponse> T formatData() {
        return (T) formatMessageData(this, LTMeetSignalResponse.class);
    }

    @Override
    public <T> void setObject(T object) {
        // An object of any other type, or null, is ignored and this instance keeps its values.
        if (object instanceof LTMeetSignalResponse) {
            LTMeetSignalResponse response = (LTMeetSignalResponse) object;
            this.setCallerID(response.getCallerID());
            this.setMeetID(response.getMeetID());
            this.setResourceID(response.getResourceID());
            this.setSubject(response.getSubject());
            this.setCallerNickname(response.getCallerNickname());
        }
    }

}
