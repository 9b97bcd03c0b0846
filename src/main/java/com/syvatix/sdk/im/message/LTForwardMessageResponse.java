/*
 * Holds the result of a forward request as nested lists of broadcast message data plus an integer
 * return code, with value equality over those two fields. formatData hands the object back as
 * itself, so callers receive this response with no conversion.
 */
package com.syvatix.sdk.im.message;

import com.syvatix.sdk.im.LTIMResponse;

import java.util.List;

public class LTForwardMessageResponse extends LTIMResponse {

    /**
     * May be null; equals(), hashCode() and toString() all handle that case.
     */
    List<List<BroadcastMessageData>> forward_messages;

    int returnCode;

    public List<List<BroadcastMessageData>> getForward_messages() {
        return this.forward_messages;
    }

    public void setForward_messages(List<List<BroadcastMessageData>> forward_messages) {
        this.forward_messages = forward_messages;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Compares only the nested list and returnCode, not any fields held by the parent response.
     * canEqual is checked from the other side, so a subclass that narrows canEqual is never equal
     * to a plain instance.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LTForwardMessageResponse)) return false;
        LTForwardMessageResponse other = (LTForwardMessageResponse) o;
        if (!other.canEqual(this)) return false;
        List<List<BroadcastMessageData>> thisForwardMessages = getForward_messages();
        List<List<BroadcastMessageData>> otherForwardMessages = other.getForward_messages();
        if (thisForwardMessages == null ? otherForwardMessages != null : !thisForwardMessages.equals(otherForwardMessages)) return false;
        return getReturnCode() == other.getReturnCode();
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof LTForwardMessageResponse;
    }

    /**
     * With a null list and returnCode 0 this gives (59 + 43) * 59 + 0 = 6018.
     */
    @Override
    public int hashCode() {
        List<List<BroadcastMessageData>> forwardMessages = getForward_messages();
        int result = 59 + (forwardMessages == null ? 43 : forwardMessages.hashCode());
        return result * 59 + getReturnCode();
    }

    @Override
    public String toString() {
        return "LTForwardMessageResponse(forward_messages=" + getForward_messages() + ", returnCode=" + getReturnCode() + ")";
    }

    /**
     * The unchecked cast returns this same object as whatever T the caller expects.
     */
    @Override
    public <T extends LTIMResponse> T formatData() {
        return (T) this;
    }

    @Override
    public <T> void setObject(T data) {

    }

    @Override
    public <T> void setObject(String rawData, T baseResponse) {

    }
}
