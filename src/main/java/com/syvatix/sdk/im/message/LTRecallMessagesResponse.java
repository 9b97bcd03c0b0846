package com.syvatix.sdk.im.message;


import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Recall notice or reply; the recalled message and its recall status are in the message response fields.
 */
@SuperBuilder
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
public class LTRecallMessagesResponse extends LTMessageResponse {
}
