package com.syvatix.sdk.im.special;

import lombok.Data;

/**
 * How many users answered a message with one feeling; type is the feeling's key.
 */
@Data
public class LTMessageFeelingData {
    String type;
    String count;
}
