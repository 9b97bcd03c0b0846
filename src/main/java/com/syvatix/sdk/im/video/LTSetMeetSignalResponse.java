/*
 * Adds a single success flag to the base query response; Lombok's @Data generates its accessors.
 */
package com.syvatix.sdk.im.video;

import com.syvatix.sdk.im.queries.LTIQResponse;

import lombok.Data;

@Data
public class LTSetMeetSignalResponse extends LTIQResponse {
    boolean success;
}
