package com.syvatix.sdk.im.message;

/**
 * Stage of a file message: the file part was sent (STATUS_FILE) or the message itself (STATUS_MESSAGE).
 */
public enum LTFileMessageStatus {
    STATUS_FILE,
    STATUS_MESSAGE
}
