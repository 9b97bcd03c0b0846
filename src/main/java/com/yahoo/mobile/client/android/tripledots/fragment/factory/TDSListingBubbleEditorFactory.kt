package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment

/**
 * A [TDSBubbleEditorFactory] class which creates
 * editor fragments for listing bubbles.
 */
abstract class TDSListingBubbleEditorFactory : TDSBubbleEditorFactory {
    /**
     * Retrieve a [TDSBubbleEditorFragment] to let user modify
     * a listing bubble.
     *
     * @return Fragment to display
     */
    abstract override fun create(): TDSBubbleEditorFragment
}
