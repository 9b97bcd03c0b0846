/*
 * Has no fields of its own, so its JSON body holds only the base request's transID and
 * realSenderID. The timeout and blocking settings are left out.
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syvatix.sdk.utils.DataObjectMapper;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Request to delete all of the user's messages.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class DeleteAllMessagesRequest extends MessageRequestAbstract {


    @Override
    public String toJsonString() {
        try {
            return DataObjectMapper.getInstance().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // On a serialization failure the stack trace is printed and an empty JSON object is
            // sent.
            return "{}";
        }
    }
}
