package com.syvatix.sdk.im.message;


import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Reply or notice of a cast vote; votingMsgID names the vote that was answered.
 */
@SuperBuilder
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
public class LTCastVoteResponse extends LTMessageResponse {
    private String votingMsgID;
}
