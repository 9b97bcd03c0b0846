/*
 * Describes one message's attribute: its message ID, channel, time and a status object.
 * Serialization writes the status as a number.
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
public class LTMessageAttr {
    private String msgID;
    private String chID;
    private long msgTime;
    private MessageAttrStatusInfo status;

    /**
     * Replaces the getter that Lombok would generate and returns the int held in the status
     * object, so a null status makes this call throw NullPointerException.
     */
    @JsonProperty("status")
    public int getStatus() {
        return status.getStatus();
    }
}
