/*
 * Lists the sticker sets, as strings, for a sticker bubble editor fragment.
 */
package com.yahoo.mobile.client.android.tripledots.config

class TDSStickerBubbleEditorFragmentConfig(
        val stickerSets: List<String>
)
