/*
 * Base for campaign bubble editor factories; subclasses must supply the no-argument create.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment

abstract class TDSCampaignBubbleEditorFactory: TDSBubbleEditorFactory {
    abstract override fun create(): TDSBubbleEditorFragment
}
