/*
 * Query response that adds no fields; it only marks the reply to a user-device mute request.
 */
package com.syvatix.sdk.im.users;

import com.syvatix.sdk.im.queries.LTIQResponse;

import lombok.Data;

@Data
public class LTUserDeviceMuteResponse extends LTIQResponse {
}
