/*
 * One vote option with a voted time, ID and content; Lombok adds accessors and both constructors.
 */
package com.syvatix.sdk.im.message;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class LTVoteItem {
    long votedTime;
    String optionMsgID;
    String optionContent;
}
