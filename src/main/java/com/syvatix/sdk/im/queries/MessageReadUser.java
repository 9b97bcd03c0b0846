package com.syvatix.sdk.im.queries;

import lombok.Data;

/**
 * A member who read a message, and when.
 */
@Data
public class MessageReadUser {
    String userID;
    long readTime;
}
