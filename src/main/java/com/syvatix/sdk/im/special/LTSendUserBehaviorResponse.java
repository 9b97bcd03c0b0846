package com.syvatix.sdk.im.special;

import com.syvatix.sdk.im.queries.LTIQResponse;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Reply to a user-behaviour report for a channel.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class LTSendUserBehaviorResponse extends LTIQResponse {
    String chID;
}
