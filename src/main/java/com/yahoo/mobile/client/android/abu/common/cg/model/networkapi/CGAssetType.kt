package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

/**
 * This is the type of the card asset.
 */
enum class CGAssetType(val type: String) {
    STORY("Story"),
    SLIDESHOW("Slideshow"),
    VIDEO("Video"),
    OUTLINK("Outlink");

    companion object {
        /**
         * Matching ignores case, so "story" and "STORY" both give STORY; any other string,
         * including an empty one, returns null rather than throwing.
         */
        fun fromString(type: String): CGAssetType? = entries.find { it.type.equals(type, ignoreCase = true) }
    }
}
