package com.syvatix.sdk.im.queries;

import lombok.Data;

/**
 * How many members have and have not read one message.
 */
@Data
public class MessageReadCount {
    String msgID;
    int readCount;
    int unreadCount;
    int totalCount;
}
