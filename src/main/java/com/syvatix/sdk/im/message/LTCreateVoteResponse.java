/*
 * Holds a vote message's settings beside the inherited message response fields; the generated
 * equals and hashCode compare only the fields declared here.
 */
package com.syvatix.sdk.im.message;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * A vote message: the vote's settings next to the message response fields.
 */
@SuperBuilder
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
public class LTCreateVoteResponse extends LTMessageResponse {
    private Boolean showVoter;
    private Boolean showVotingResult;
    private Boolean updateVotingResult;
    private Integer votingTimes;
    /**
     * Boxed types let a field missing from the payload stay null.
     */
    private Long timeToStartVote;
    private Long timeToCloseVote;
    private Long msgValidTimestamp;
    private List<LTVoteOption> options;
}
