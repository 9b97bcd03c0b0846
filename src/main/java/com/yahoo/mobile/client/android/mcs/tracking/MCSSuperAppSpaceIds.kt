/*
 * Supplies fixed space ids for the SUPER_APP property; MCSTracker uses them only for screens
 * missing from the configured spaceIdMap.
 */
package com.yahoo.mobile.client.android.mcs.tracking

internal class MCSSuperAppSpaceIds : MCSSpaceIdProvider {
    override fun spaceId(screen: MCSScreen): Long {
        // The when has no else branch, so every new MCSScreen constant needs a branch here to
        // compile. STORE_FRONT_CMS and STORE_FRONT_SCIENCE return the same id.
        return when (screen) {
            MCSScreen.MCS_SDK -> 972750664L
            MCSScreen.STORE_FRONT_CMS -> 972750670L
            MCSScreen.STORE_FRONT_REWARD -> 972750789L
            MCSScreen.STORE_FRONT_SCIENCE -> 972750670L
            MCSScreen.ITEM_PAGE -> 972750671L
            MCSScreen.PAYMENT -> 972750675L
            MCSScreen.PAY_OK -> 972750676L
            MCSScreen.CARD_BOOK -> 972750677L
            MCSScreen.ADDRESS -> 972750678L
            MCSScreen.FAVORITES -> 972750679L
            MCSScreen.ORDER_INQUIRY -> 972750716L
            MCSScreen.ORDER_LIST -> 972750681L
            MCSScreen.ORDER_DETAILS -> 972750682L
            MCSScreen.OTHER_WEB_VIEW -> 972750674L
        }
    }
}
