/*
 * Holds the push token from the reply to a token registration; equality compares only pushToken.
 */
package com.syvatix.sdk.im.users;

import com.syvatix.sdk.im.queries.LTIQResponse;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Reply to registering the device's push token.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class LTUserPushTokenResponse extends LTIQResponse {
    String pushToken;
}
