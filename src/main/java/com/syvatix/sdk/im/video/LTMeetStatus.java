package com.syvatix.sdk.im.video;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum LTMeetStatus {
    // The meeting room has been successfully created
    MEET_ROOM_CREATE_SUCCESS(1),
    // The meeting room already exists
    MEET_ROOM_EXIST(2),
    // The meeting room does not exist
    MEET_ROOM_NOT_EXIST(3),
    // Meeting room password verification passed
    MEET_PASSWORD_SUCCESS(4),
    // Meeting room password error
    MEET_PASSWORD_ERROR(5),
    // Invite for a meeting
    MEET_INVITE_MESSAGE(6),
    // Reject the meeting
    MEET_REJECT_MESSAGE(7),
    // Answer the meeting
    MEET_ANSWER_MESSAGE(8),
    // Refuse to meet, user is busy
    MEET_BUSY_MESSAGE(9),
    // Refusing to meet due to timeout
    MEET_TIMEOUT_MESSAGE(10),
    // Unknown
    UNKNOWN(0);

    private final int value;

    LTMeetStatus(int value) {
        this.value = value;
    }

    /**
     * Maps a server return code to a status and is used by Jackson when reading JSON, so the
     * constructor values are not what it matches on. For example, 0 gives
     * MEET_ROOM_CREATE_SUCCESS, 1203 gives MEET_PASSWORD_ERROR, and any code not listed gives
     * UNKNOWN.
     */
    @JsonCreator
    public static LTMeetStatus create(int value) {
        int returnCode = value;
        switch (returnCode) {
            case 0:
                return MEET_ROOM_CREATE_SUCCESS;
            case 1201:
                return MEET_ROOM_EXIST;
            case 1202:
                return MEET_ROOM_NOT_EXIST;
            case 1203:
                return MEET_PASSWORD_ERROR;
            case 2501:
                return MEET_INVITE_MESSAGE;
            case 2502:
                return MEET_REJECT_MESSAGE;
            case 2503:
                return MEET_ANSWER_MESSAGE;
            case 2504:
                return MEET_BUSY_MESSAGE;
            case 2505:
                return MEET_TIMEOUT_MESSAGE;
            default:
                return UNKNOWN;

        }
    }

    /**
     * Serializes the constructor value (for example 1 or 5), not the return code, so writing a
     * status and reading it back does not give the same status.
     */
    @JsonValue
    public int getValue() {
        return value;
    }
}
