/*
 * Produces collection bubble editors for broadcasts, each carrying the notification from the
 * supplied config.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.config.TDSBroadcastBubbleEditorFragmentConfig
import com.yahoo.mobile.client.android.tripledots.fragment.DefaultCollectionBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection

internal class TDSBroadcastBubbleEditorFactory(
        private val config: TDSBroadcastBubbleEditorFragmentConfig
) : TDSCollectionBubbleEditorFactory() {

    /**
     * Blank editor: it gets no arguments bundle, only the config's notification.
     */
    override fun create(): TDSBubbleEditorFragment {
        return DefaultCollectionBubbleEditorFragment().apply {
            notification = config.notification
        }
    }

    override fun create(content: TDSMessageContentCollection): TDSBubbleEditorFragment {
        return DefaultCollectionBubbleEditorFragment().apply {
            // The args object is created reflectively, so FragmentArgs needs an accessible
            // no-argument constructor; the content then travels in the fragment's bundle.
            arguments = DefaultCollectionBubbleEditorFragment.FragmentArgs::class.java.newInstance().apply {
                this.content = content
            }.bundle
            notification = config.notification
        }
    }

}
