/*
 * Shared render helpers that move a store front's refresh layout, list, empty view and indicator
 * between the loading, success and error states. Each helper takes the same bundle of views. The
 * error path also picks an icon and message pair and passes it to a caller callback.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.common

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.ui.MCSEmptyView
import java.io.IOException

/**
 * MCS Store Front UiComponents [SwipeRefreshLayout],[RecyclerView],[MCSEmptyView] and an indicator [View]
 * are shown or hidden by:
 * - View.GONE
 * - View.VISIBLE
 */
internal object MCSStoreFrontUiCommonBehavior {

    class StoreFrontListUiComponents(
        val refreshLayout: SwipeRefreshLayout,
        val recyclerView: RecyclerView,
        val emptyView: MCSEmptyView,
        val indicatorView: View,
    )

    class StoreFrontErrorMessages(
        @DrawableRes val drawableResId: Int,
        @StringRes val stringResId: Int
    )

    fun renderLoadingViewState(
        uiComponents: StoreFrontListUiComponents
    ) {
        /**
         * While pull-to-refresh is already spinning, the indicator is left alone so a second
         * spinner does not appear. Nothing else is hidden here, so the previous list or error
         * stays on screen until the next render.
         */
        if (!uiComponents.refreshLayout.isRefreshing) {
            uiComponents.indicatorView.visibility = View.VISIBLE
        }
    }

    fun renderSuccessViewState(
        uiComponents: StoreFrontListUiComponents
    ) {
        uiComponents.recyclerView.visibility = View.VISIBLE
        uiComponents.emptyView.visibility = View.GONE
        uiComponents.indicatorView.visibility = View.GONE
        uiComponents.refreshLayout.isRefreshing = false
    }

    fun renderErrorViewState(
        throwable: Throwable,
        uiComponents: StoreFrontListUiComponents,
        errorMessages: (StoreFrontErrorMessages) -> Unit
    ) {
        // The callback runs before any visibility changes. An IOException maps to the bad-internet
        // icon and text, and any other throwable maps to the system-error pair.
        errorMessages.invoke(
            when (throwable) {
                is IOException -> StoreFrontErrorMessages(
                    R.drawable.mcs_ic_bad_internet,
                    R.string.mcs_bad_internet
                )
                else -> StoreFrontErrorMessages(
                    R.drawable.mcs_ic_system_error,
                    R.string.mcs_system_error
                )
            }
        )

        uiComponents.recyclerView.visibility = View.GONE
        uiComponents.emptyView.visibility = View.VISIBLE
        uiComponents.indicatorView.visibility = View.GONE
        uiComponents.refreshLayout.isRefreshing = false
    }
}
