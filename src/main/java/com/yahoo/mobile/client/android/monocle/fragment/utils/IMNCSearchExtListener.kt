package com.yahoo.mobile.client.android.monocle.fragment.utils

import android.view.View
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface IMNCSearchExtListener {

    fun onDataReload(conditionData: MNCSearchConditionData, @MNCReloadReason reason: String)

    fun onItemClicked(view: View, itemData: Any, position:Int)

    fun onItemDisplay(view: View, itemData: Any, position:Int)

    /**
     * Source-only marker for the RELOAD_* string constants; nothing checks it at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class MNCReloadReason

    companion object {

        // Maps an empty-result search status to the matching reload reason
        internal fun getReloadReason(status: Int) : String {
            // Statuses other than -4 and -6 to -9 are all reported as the no-network reason, so
            // any new empty status falls into that case unless it is added here.
            return when(status) {
                -4 -> IMNCSearchExtListener.RELOAD_EMPTY_ACTION_NO_CONTENT_GENERAL
                -6 -> IMNCSearchExtListener.RELOAD_EMPTY_ACTION_NO_CONTENT_INSTORE
                -7 -> IMNCSearchExtListener.RELOAD_EMPTY_ACTION_NO_CONTENT_INSTORE_CATEGORY
                -8 -> IMNCSearchExtListener.RELOAD_EMPTY_ACTION_NO_CONTENT_INSTORE_FILTERS
                -9 -> IMNCSearchExtListener.RELOAD_EMPTY_ACTION_NO_CONTENT_SIMILAR_PRODUCTS
                else -> IMNCSearchExtListener.RELOAD_EMPTY_ACTION_NO_NETWORK
            }
        }

        /** SRP first display  */
        const val RELOAD_FIRST_DISPLAY = "first_display"

        /** back to SRP  */
        const val RELOAD_BACK = "back"

        /** Pull to refresh the page  */
        const val RELOAD_PULL_TO_REFRESH = "pull_to_refresh"

        /** switch between grid and list  */
        const val RELOAD_DISPLAY_MODE_CHANGED = "display_mode_changed"

        /** change sort, filter  */
        const val RELOAD_FILTER_CHANGED = "filter_changed"

        /** no network connection empty click action */
        const val RELOAD_EMPTY_ACTION_NO_NETWORK = "empty_action_no_network"

        /** general content empty click action  */
        const val RELOAD_EMPTY_ACTION_NO_CONTENT_GENERAL = "empty_action_no_content_general"

        /** in-store content empty click action */
        const val RELOAD_EMPTY_ACTION_NO_CONTENT_INSTORE = "empty_action_no_content_instore"

        /** in-store category content empty click action  */
        const val RELOAD_EMPTY_ACTION_NO_CONTENT_INSTORE_CATEGORY = "empty_action_no_content_instore_category"

        /** in-store filters content empty click action  */
        const val RELOAD_EMPTY_ACTION_NO_CONTENT_INSTORE_FILTERS = "empty_action_no_content_instore_filters"

        /** similar products  */
        const val RELOAD_EMPTY_ACTION_NO_CONTENT_SIMILAR_PRODUCTS = "empty_action_no_content_similar_products"

        /** app update condition  */
        const val RELOAD_APP_UPDATE_CONDITION = "app_update_condition"
    }
}
