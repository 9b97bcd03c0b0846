/*
 * Pairs a list of channel ids with a list of message requests and writes both, nested, into one
 * JSON body along with transID and realSenderID.
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syvatix.sdk.utils.DataObjectMapper;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Request to send the same messages to several channels at once.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class SendBroadcastMessageRequest extends MessageRequestAbstract {
    private List<String> chIDs;
    /**
     * Equality covers chIDs and messages only, not the inherited transID.
     */
    private List<SendMessageRequest> messages;

    @Override
    public String toJsonString() {
        try {
            return DataObjectMapper.getInstance().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // On a write error an empty JSON object is returned instead.
            return "{}";
        }
    }
}
