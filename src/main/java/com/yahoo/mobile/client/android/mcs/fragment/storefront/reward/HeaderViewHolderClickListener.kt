/*
 * Routes taps on the reward storefront header row to point pages, Uni Open pages or sign-in, and
 * logs a details-click event for each. onClicked reads the row's bound model and drops anything
 * that is not a Header. It then picks a branch by the tapped view's id; ids outside the three
 * groups do nothing. Inside a branch, data.isEnableUniopen chooses between the default point pages
 * and the Uni Open flow, and the login state chooses between opening a page and asking for
 * sign-in. Opening either Uni Open page also sets the fragment's refreshHeaderOnResume flag, the
 * only fragment state this listener writes.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.openUrl
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

internal class HeaderViewHolderClickListener(
    private val fragment: MCSStoreFrontRewardFragment
) : OnViewHolderClickListener {

    /**
     * Every page-opening path calls requireContext, which throws if the fragment is not attached
     * when the click arrives.
     */
    override fun onClicked(event: ViewHolderEvent) {
        val viewHolder = event.holder
        val data = getConfiguration<StoreFrontRewardUiModel>(viewHolder).data
        // Any model other than Header ends the click with no navigation and no log event.
        if (data !is StoreFrontRewardUiModel.Header) {
            return
        }

        when (event.view.id) {
            R.id.mcs_proposition_click_zone -> {
                // 活動詳情
                fragment.requireContext().openUrl(fragment.tabData, data.headerLink)
                logEventRewardDetailsClickEvent("details")
            }
            R.id.mcs_reward_header_title_text,
            R.id.mcs_reward_header_reward_info -> {
                // Login state here comes from the snapshot on the Header model, whereas the
                // login-button group below asks the view model at click time.
                if (!data.isEnableUniopen) {
                    // default 點數資訊
                    fragment.requireContext().openUrl(fragment.tabData, string(R.string.mcs_url_reward_point_info))
                    logEventRewardDetailsClickEvent("points")
                } else {
                    if (data.isUserLogin) {
                        // Uni Open 點數詳細資訊
                        handleUniopenTitleClick(data)
                    } else {
                        // Uni Open 登入
                        handleUserLogin()
                    }
                }
            }
            R.id.mcs_reward_header_login_button,
            R.id.mcs_reward_header_amount_text -> {
                // Asked live from the view model, so a sign-in made after the header was bound
                // counts here even if the Header data has not been rebuilt.
                val user = fragment.viewModel.isUserLogin()
                if (user) {
                    if (!data.isEnableUniopen) {
                        // default 我的點數
                        fragment.requireContext().openUrl(fragment.tabData, string(R.string.mcs_url_reward_my_point))
                        logEventRewardDetailsClickEvent("points")
                    } else {
                        // Uni Open
                        handleUniopenButtonClick(data)
                    }
                } else {
                    // 帳號登入
                    handleUserLogin()
                }
            }
        }
    }

    /**
     * Requests sign-in through the configured behavior delegate with a null argument and logs slk
     * "login"; nothing here waits for the sign-in result.
     */
    private fun handleUserLogin() {
        MCSCore.config.behaviorDelegate.requestUserSignIn(null)
        logEventRewardDetailsClickEvent("login")
    }

    /**
     * Uni Open 按鈕 點擊
     */
    private fun handleUniopenButtonClick(data: StoreFrontRewardUiModel.Header) {
        // Example: a logged-in user with Uni Open enabled and an unbound account goes to the
        // binding page and logs 立即綁定; once bound, the same tap opens the management page.
        when (data.isBoundUniopen()) {
            true -> openUniopenManagementPage()
            false -> openUniopenPreAuthPage()
        }
    }

    /**
     * Uni Open 點數標題 點擊
     */
    private fun handleUniopenTitleClick(data: StoreFrontRewardUiModel.Header) {
        // Unlike the button path, an unbound account gets the Uni Open details page here, not the
        // binding page.
        when (data.isBoundUniopen()) {
            true -> openUniopenManagementPage()
            false -> {
                // 了解更多
                fragment.requireContext().openUrl(fragment.tabData, string(R.string.mcs_url_uniopen_details))
                fragment.logYI13NEvent {
                    eventName = "mcs_storefront_details_click"
                    slk = "說明"
                    position = null
                }
                logEventRewardDetailsClickEvent("說明")
            }
        }
    }

    /**
     * Uni Open 點數管理頁面
     */
    private fun openUniopenManagementPage() {
        fragment.requireContext().openUrl(fragment.tabData, string(R.string.mcs_url_uniopen_view_my_point))
        logEventRewardDetailsClickEvent("查看點數")

        // 需要更新 header
        fragment.refreshHeaderOnResume = true
    }

    /**
     * Uni Open 預綁定頁面
     */
    private fun openUniopenPreAuthPage() {
        fragment.requireContext().openUrl(fragment.tabData, string(R.string.mcs_url_uniopen_bound_link))
        logEventRewardDetailsClickEvent("立即綁定")

        // 需要更新 header
        fragment.refreshHeaderOnResume = true
    }

    /**
     * Every header click event shares this event name and differs only by slk, with position
     * always null.
     */
    private fun logEventRewardDetailsClickEvent(slkValue: String) {
        fragment.logYI13NEvent {
            eventName = "mcs_storefront_details_click"
            slk = slkValue
            position = null
        }
    }
}
