/*
 * Wraps an int of status bit flags; hasStatus is true when the given flag's bits overlap it.
 */
package com.syvatix.sdk.im.message;

public class MessageAttrStatusInfo {
    int status;

    public MessageAttrStatusInfo(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean hasStatus(LTMessageAttrStatus status) {
        return (this.status & status.getValue()) > 0;
    }
}
