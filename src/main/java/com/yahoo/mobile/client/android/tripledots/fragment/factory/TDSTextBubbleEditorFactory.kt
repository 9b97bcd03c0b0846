package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.config.TDSTextBubbleEditorFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TextBubbleEditorConfig
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.fragment.TextBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText

/**
 * Factory for creating text bubble editor fragments.
 */
class TDSTextBubbleEditorFactory(private val config: TDSTextBubbleEditorFragmentConfig) : TDSBubbleEditorFactory {

    /**
     * Builds a new [TDSBubbleEditorFragment] instance.
     */
    override fun create(): TDSBubbleEditorFragment = TextBubbleEditorFragment().also { textBubbleEditorFragment ->
        textBubbleEditorFragment.arguments = TextBubbleEditorFragment.FragmentArgs::class.java.newInstance()
            .apply { editorConfig = TextBubbleEditorConfig.create(config) }.bundle
    }

    /**
     * Builds a new [TDSBubbleEditorFragment] instance with the provided [TDSMessageContentText].
     */
    fun create(content: TDSMessageContentText): TDSBubbleEditorFragment = TextBubbleEditorFragment().also { textBubbleEditorFragment ->
        textBubbleEditorFragment.arguments = TextBubbleEditorFragment.FragmentArgs::class.java.newInstance()
            .apply { editorConfig = TextBubbleEditorConfig(content) }.bundle
    }
}
