/*
 * Implements MCSBehaviorDelegate so that every overridden method throws IllegalStateException with
 * a message naming MCSCore.setBehaviorDelegate(). A call on it therefore fails at once rather than
 * doing nothing quietly.
 */
package com.yahoo.mobile.client.android.mcs.delegate

import com.yahoo.mobile.client.android.mcs.listener.MCSCallback

class MCSErrorBehaviorDelegate : MCSBehaviorDelegate {
  /**
   * The callback is never invoked; the exception is the only outcome.
   */
  override fun requestUserSignIn(callback: MCSCallback<Boolean>?) = throw IllegalStateException("Please call MCSCore.setBehaviorDelegate()")

  override fun requestRefreshCookie(callback: MCSCookieRefreshListener) = throw IllegalStateException("Please call MCSCore.setBehaviorDelegate()")

  override fun openContentUrl(url: String) = throw IllegalStateException("Please call MCSCore.setBehaviorDelegate()")

  override fun onFlashSaleWatchMoreClicked(activityId: String) = throw IllegalStateException("Please call MCSCore.setBehaviorDelegate()")


  override fun onFlashSaleItemClicked(activityId: String, productId: String) = throw IllegalStateException("Please call MCSCore.setBehaviorDelegate()")

  /**
   * autoPlayRule is not overridden, so reading it returns WIFI without throwing.
   */
  override fun navigateToMCSHome() = throw IllegalStateException("Please call MCSCore.setBehaviorDelegate()")
}
