/*
 * Wraps a meeting invite message in a send-message response, with equality and hashing based only
 * on that message. formatData delegates to the inherited formatMessageData, passing this response
 * and LTMeetInviteMessage's class.
 */
package com.syvatix.sdk.im.message;

import com.syvatix.sdk.im.LTIMResponse;

public class LTMeetInviteResponse extends LTSendMessageResponse {

    LTMeetInviteMessage meetInviteMessage;

    /**
     * Sets only the wrapped message; the parent response is built by its own no-argument
     * constructor.
     */
    public LTMeetInviteResponse(LTMeetInviteMessage message) {
        meetInviteMessage = message;
    }

    public LTMeetInviteMessage getMeetInviteMessage() {
        return this.meetInviteMessage;
    }

    public void setMeetInviteMessage(LTMeetInviteMessage meetInviteMessage) {
        this.meetInviteMessage = meetInviteMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LTMeetInviteResponse)) return false;
        LTMeetInviteResponse other = (LTMeetInviteResponse) o;
        if (!other.canEqual(this)) return false;
        LTMeetInviteMessage thisMessage = getMeetInviteMessage();
        LTMeetInviteMessage otherMessage = other.getMeetInviteMessage();
        if (thisMessage == null ? otherMessage != null : !thisMessage.equals(otherMessage)) return false;
        return true;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof LTMeetInviteResponse;
    }

    /**
     * A null message gives 59 + 43 = 102.
     */
    @Override
    public int hashCode() {
        LTMeetInviteMessage message = getMeetInviteMessage();
        return 59 + (message == null ? 43 : message.hashCode());
    }

    @Override
    public String toString() {
        return "LTMeetInviteResponse(meetInviteMessage=" + getMeetInviteMessage() + ")";
    }

    /**
     * The cast to T is unchecked, so a mismatched T fails only where the caller uses the result.
     */
    @Override
    public <T extends LTIMResponse> T formatData() {
        return (T) formatMessageData(this, LTMeetInviteMessage.class);
    }
}
