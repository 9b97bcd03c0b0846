/*
 * Shows a storefront error in the science fragment's empty view, using the message's drawable
 * resource as the icon and its string resource as the description text.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.science

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.MCSStoreFrontUiCommonBehavior

/**
 * The fragment's emptyView is read on each call, so it must be available whenever the handler
 * runs.
 */
internal class ErrorMessageHandler(private val fragment: MCSStoreFrontScienceFragment) :
    (MCSStoreFrontUiCommonBehavior.StoreFrontErrorMessages) -> Unit {

    override fun invoke(description: MCSStoreFrontUiCommonBehavior.StoreFrontErrorMessages) {
        fragment.emptyView.setIcon(description.drawableResId)
        fragment.emptyView.setDescription(description.stringResId.string())
    }
}
