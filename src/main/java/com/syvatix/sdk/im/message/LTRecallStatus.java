package com.syvatix.sdk.im.message;

import lombok.Data;

/**
 * Recall state of a message: who recalled it, when, and whether it was recalled silently.
 */
@Data
public class LTRecallStatus {
    private boolean isSilentMode;
    private long recallTime;
    private String recallBy;
}
