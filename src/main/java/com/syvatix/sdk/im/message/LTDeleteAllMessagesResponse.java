package com.syvatix.sdk.im.message;


import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Delete-all-messages notice or reply; holds only message response fields.
 */
@SuperBuilder
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
public class LTDeleteAllMessagesResponse extends LTMessageResponse {
}
