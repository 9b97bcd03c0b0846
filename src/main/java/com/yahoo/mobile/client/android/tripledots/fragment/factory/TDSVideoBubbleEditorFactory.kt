/*
 * Declares an abstract TDSBubbleEditorFactory whose create must be overridden to return a
 * TDSBubbleEditorFragment.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment

abstract class TDSVideoBubbleEditorFactory : TDSBubbleEditorFactory {
    abstract override fun create(): TDSBubbleEditorFragment
}
