package com.syvatix.sdk.im.queries;

import com.syvatix.sdk.im.message.LTCreateVoteResponse;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The votes of a channel after markTS: count of them and each vote message.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class LTQueryVoteResponse extends LTIQResponse {
    Long markTS;
    String chID;
    Integer count;
    List<LTCreateVoteResponse> votes;
}
