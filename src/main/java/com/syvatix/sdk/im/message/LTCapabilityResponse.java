package com.syvatix.sdk.im.message;


import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Capability notice sent to the user's devices; holds only message response fields.
 */
@SuperBuilder
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
public class LTCapabilityResponse extends LTMessageResponse {
}
