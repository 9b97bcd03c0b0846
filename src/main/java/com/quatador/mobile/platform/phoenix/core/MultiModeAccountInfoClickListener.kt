/*
 * Sends a view click to one of five handlers chosen by the integer mode, casting the untyped
 * target to the type that branch expects. A target of the wrong type for its mode fails with
 * ClassCastException when the click happens, not when the listener is built.
 */
package com.quatador.mobile.platform.phoenix.core

import android.view.View
import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityListItemViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreferencesearch.TabPreferenceSearchFragment

class MultiModeAccountInfoClickListener(val target: Any, val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                with(target as AccountInfoAdapter.AccountInfoItemViewHolder) {
                    // A missing item sends empty strings for the auth level and href. The browser
                    // flag is true only when openInBrowser is exactly true, so null counts as
                    // false.
                    listener.onAccountInfoItemClick(accountInfo.item?.authLevel
                            ?: "", accountInfo.item?.href
                            ?: "", accountInfo.item?.openInBrowser == true)
                }
            }
            1 -> {
                (target as UserActivityListItemViewModel).onContextInfoClicked()
            }
            2 -> {
                NewslandFragment.onEmptyViewRetryClick(target as NewslandFragment, v)
            }
            3 -> {
                LifeToolsFragment.onRetryClick(target as LifeToolsFragment, v)
            }
            else -> {
                TabPreferenceSearchFragment.onClearClick(target as TabPreferenceSearchFragment, v)
            }
        }
    }
}
