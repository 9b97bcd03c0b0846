package com.syvatix.sdk.im.queries;

import lombok.Data;

/**
 * When a member last read a channel.
 */
@Data
public class LTReadInfo {
    String userID;
    long lastReadTime;
}
