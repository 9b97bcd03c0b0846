/*
 * Supplies sticker bubble editors, returning a new `StickerBubbleEditorFragment` on each `create`
 * call.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.fragment.StickerBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment

class TDSStickerBubbleEditorFactory : TDSBubbleEditorFactory {
    override fun create(): TDSBubbleEditorFragment {
        return StickerBubbleEditorFragment()
    }
}
