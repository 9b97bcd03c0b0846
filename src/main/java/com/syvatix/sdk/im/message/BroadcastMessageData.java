/*
 * Holds a channel ID, message ID and return code for a broadcast message. The fields are
 * package-private, so code in this package can set them directly.
 */
package com.syvatix.sdk.im.message;

public class BroadcastMessageData {

    String chID;

    String msgID;

    int returnCode;

    public String getChID() {
        return chID;
    }

    public String getMsgID() {
        return msgID;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setChID(String chID) {
        this.chID = chID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}
