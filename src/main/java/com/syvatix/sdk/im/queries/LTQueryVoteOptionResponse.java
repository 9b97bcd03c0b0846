package com.syvatix.sdk.im.queries;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The options of one vote with the users who chose each.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class LTQueryVoteOptionResponse extends LTIQResponse {
    String votingMsgID;
    List<OptionVoters> options;

    /**
     * One option and its voters.
     */
    @Data
    public static class OptionVoters {
        String optionID;
        List<String> voters;
    }
}
