/*
 * Carries a vote's channel, question, options and time window to the server as JSON. Jackson
 * writes these fields plus the inherited transID and realSenderID, while the timeout and blocking
 * settings stay out.
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syvatix.sdk.utils.DataObjectMapper;

import com.syvatix.sdk.im.channels.LTChannelType;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Request to start a vote in a channel: the question, its options, and when voting opens and closes.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class CreateVoteRequest extends MessageRequestAbstract {
    /**
     * Only this class's fields take part in equals and hashCode, so two requests that differ just
     * in transID are equal.
     */
    private String chID;
    private LTChannelType chType;
    private String msgContent;
    private List<LTVoteOption> options;
    private Long fileSize;
    private Long timeToStartVote;
    private Long timeToCloseVote;

    @Override
    public String toJsonString() {
        try {
            return DataObjectMapper.getInstance().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // A failed write is logged, and an empty JSON object is returned instead of an
            // exception.
            return "{}";
        }
    }
}
