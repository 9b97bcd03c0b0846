/*
 * Holds a single notify-data object rather than a list, unlike most sibling responses.
 */
package com.syvatix.sdk.im.queries;

import com.syvatix.sdk.im.users.LTUserNotifyData;

import lombok.Data;

@Data
public class LTQueryUserDeviceNotifyResponse extends LTIQResponse {
    LTUserNotifyData notifyData;
}
