package com.syvatix.sdk.im.channels;

import lombok.Data;

/**
 * What a member may do in a channel, as a bit set sent by the server.
 */
@Data
public class LTUserPrivilege {
    private long value;
}
