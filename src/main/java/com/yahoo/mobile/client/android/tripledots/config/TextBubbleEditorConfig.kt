package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText

import kotlinx.parcelize.Parcelize

/**
 * The text bubble editor's own config, passed in its arguments: the text it opens with, or none.
 */
@Parcelize
data class TextBubbleEditorConfig(
    val defaultMessage: TDSMessageContentText? = null
) : Parcelable {

    companion object {
        /**
         * Maps the public editor config onto this internal one.
         */
        fun create(config: TDSTextBubbleEditorFragmentConfig): TextBubbleEditorConfig {
            return TextBubbleEditorConfig(config.defaultMessage)
        }
    }
}
