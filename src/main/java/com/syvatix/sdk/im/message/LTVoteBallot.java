/*
 * String fields for one ballot; Lombok @Data adds accessors, equals, hashCode and toString.
 */
package com.syvatix.sdk.im.message;

import lombok.Data;

@Data
public class LTVoteBallot {
    String msgContent;
    String msgType;
    String sendTime;
    String senderID;
}
