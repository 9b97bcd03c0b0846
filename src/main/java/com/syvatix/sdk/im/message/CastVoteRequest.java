/*
 * Request naming the voting message that a vote is cast on, turned to and from JSON by
 * DataObjectMapper. toJsonString returns "{}" instead of throwing.
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syvatix.sdk.utils.DataObjectMapper;

import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@AllArgsConstructor
@NoArgsConstructor
class CastVoteRequest extends MessageRequestAbstract {

    /**
     * Lombok throws NullPointerException if this is null when set through the builder, constructor
     * or setter.
     */
    @NonNull
    private String votingMsgID;

    @Override
    public String toJsonString() {
        try {
            return DataObjectMapper.getInstance().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * Malformed JSON makes Jackson throw an IOException, which is passed to the caller.
     */
    public static CastVoteRequest FromJsonString(String jsonString) throws IOException {
        return DataObjectMapper.getInstance().readValue(jsonString, CastVoteRequest.class);
    }
}
