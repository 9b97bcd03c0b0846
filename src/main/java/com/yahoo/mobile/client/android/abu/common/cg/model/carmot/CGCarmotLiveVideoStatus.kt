package com.yahoo.mobile.client.android.abu.common.cg.model.carmot

/** CarMot live video status and its possible values. */
public enum class CGCarmotLiveVideoStatus {
    SCHEDULED,
    LIVE,

    /** The live video is archived. */
    REPLAY,

    PRE,

    POST,

    /** The live video doesn't have a replay archived. */
    NO_ARCHIVE,

    /**
     * Only chosen when the source sends the text "unknown".
     */
    UNKNOWN,
}
