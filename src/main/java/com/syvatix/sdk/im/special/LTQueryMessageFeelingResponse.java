package com.syvatix.sdk.im.special;

import com.syvatix.sdk.im.queries.LTIQResponse;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Feeling counts per message: one result per message, each with a count per feeling type.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class LTQueryMessageFeelingResponse extends LTIQResponse {
    List<MessageFeeling> result;

    /**
     * The feeling counts of one message.
     */
    @Data
    public static class MessageFeeling {
        String msgID;
        List<LTMessageFeelingData> data;
    }
}
