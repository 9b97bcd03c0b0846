package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment

/**
 * Leaves creation entirely to subclasses; no default image editor is supplied.
 */
abstract class TDSImageBubbleEditorFactory : TDSBubbleEditorFactory {
    /**
     * Retrieve a [TDSBubbleEditorFragment] to let user modify
     * an image bubble.
     *
     * @return Fragment to display
     */
    abstract override fun create(): TDSBubbleEditorFragment
}
