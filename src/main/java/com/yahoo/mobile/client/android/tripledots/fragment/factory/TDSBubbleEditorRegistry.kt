/*
 * Supplies bubble editor factories: a generic one chosen by tag, and a typed factory method for
 * each fixed bubble kind.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

interface TDSBubbleEditorRegistry {

    /**create specific bubble editor factory by tag id**/
    fun createBubbleEditorFactory(tag: String): TDSBubbleEditorFactory

    /**
     * Each typed method names its own factory type, unlike the tag lookup, which returns only the
     * general TDSBubbleEditorFactory.
     */
    fun createTextBubbleEditorFactory(): TDSTextBubbleEditorFactory

    fun createImageBubbleEditorFactory(): TDSImageBubbleEditorFactory

    fun createStickerBubbleEditorFactory(): TDSStickerBubbleEditorFactory

    fun createCollectionBubbleEditorFactory(): TDSCollectionBubbleEditorFactory

    fun createLotteryBubbleEditorFactory(): TDSLotteryBubbleEditorFactory

    fun createVideoBubbleEditorFactory(): TDSVideoBubbleEditorFactory

    fun createCampaignBubbleEditorFactory(): TDSCampaignBubbleEditorFactory

    fun createListingBubbleEditorFactory(): TDSListingBubbleEditorFactory
}
