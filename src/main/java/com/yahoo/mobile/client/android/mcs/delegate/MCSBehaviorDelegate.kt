package com.yahoo.mobile.client.android.mcs.delegate

import com.yahoo.mobile.client.android.mcs.listener.MCSCallback
import com.yahoo.mobile.client.android.mcs.video.MCSAutoPlayRule

/**
 * Interface for all behaviors that can be specific for each usages.
 */
interface MCSBehaviorDelegate {
  /**
   * Request user to sign-in and return the result
   */
  fun requestUserSignIn(callback: MCSCallback<Boolean>?)

  /**
   * Request user to refresh their cookie
   */
  fun requestRefreshCookie(callback: MCSCookieRefreshListener)

  /**
   * Open content URL
   */
  fun openContentUrl(url: String)

  /**
   * Handler when user clicks watch more items in flash sale module
   * @param activityId activityId of flash sale activity
   */
  fun onFlashSaleWatchMoreClicked(activityId: String)

  /**
   * Handler when user clicks any items in flash sale module
   * @param activityId activityId of flash sale activity
   * @param productId productId of flash sale product
   */
  fun onFlashSaleItemClicked(activityId: String, productId: String)

  /**
   * Handler to navigate to MCS Home
   */
  fun navigateToMCSHome()

  /**
   * When store-front videos may start by themselves; the host overrides it, Wi-Fi only otherwise.
   */
  val autoPlayRule: MCSAutoPlayRule
    get() = MCSAutoPlayRule.WIFI
}
