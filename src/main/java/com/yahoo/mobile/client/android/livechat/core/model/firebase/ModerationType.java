/*
 * Defines the moderation type values and parses them from strings without regard to case, falling
 * back to UNKNOWN.
 */
package com.yahoo.mobile.client.android.livechat.core.model.firebase;

@SuppressWarnings("WeakerAccess")
public enum ModerationType {
    SCHEDULED , PRE, LIVE, POST, REPLAY,
    NO_ARCHIVE, FAILED, UNKNOWN;

    /**
     * "live" gives LIVE. The hyphenated "NO-ARCHIVE" maps to NO_ARCHIVE, while "NO_ARCHIVE", null
     * or any other text falls through to UNKNOWN.
     */
    public static ModerationType fromString(String stringValue) {
        if ("SCHEDULED".equalsIgnoreCase(stringValue)) {
            return SCHEDULED;
        } else if ("PRE".equalsIgnoreCase(stringValue)) {
            return PRE;
        } else if ("LIVE".equalsIgnoreCase(stringValue)) {
            return LIVE;
        } else if ("POST".equalsIgnoreCase(stringValue)) {
            return POST;
        } else if ("REPLAY".equalsIgnoreCase(stringValue)) {
            return REPLAY;
        } else if ("NO-ARCHIVE".equalsIgnoreCase(stringValue)) {
            return NO_ARCHIVE;
        } else if ("FAILED".equalsIgnoreCase(stringValue)) {
            return FAILED;
        }

        return UNKNOWN;
    }
}
