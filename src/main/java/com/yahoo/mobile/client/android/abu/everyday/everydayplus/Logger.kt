/*
 * Sends analytics for the card home screen: one screen view and four tap events, all under the
 * card-home space id from SpaceIdUtils. Each click event starts from the shared section and
 * subsection params, then adds the tapped card's id under "pstcat" plus any event-specific keys.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus

import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardViewPresenter

object Logger {
  /**
   * Shared base params; each click method copies them into a fresh map, so this map is never
   * modified.
   */
  private val commonParam = mapOf(
      Yi13nParam.P_SEC to "utility",
      Yi13nParam.P_SUBSEC to "cardhome")

  fun logCardHomeScreen() {
    Yi13nUtil.logScreenView(
        Yi13nParam.SCREEN_NAME_UTILITY, true, SpaceIdUtils.getSpaceIdGroup().spaceIdCardHome,
        commonParam)
  }

  fun logCardHomeClick(card: EverydayCardViewPresenter, categoryName: String) {
    val params = mutableMapOf<String, String>().apply {
      putAll(commonParam)
      put("pstcat", card.id)
      // The category name goes under PSTAID, so a home click carries both the card id and its
      // category.
      put(Yi13nParam.PSTAID, categoryName)
    }
    Yi13nUtil.logEvent(
        Yi13nParam.EVENT_UTILITY_CARD_HOME_CLICK, SpaceIdUtils.getSpaceIdGroup().spaceIdCardHome,
        params, true, Yi13nUtil.EventTrigger.TAP)
  }

  fun logCardShareClick(card: EverydayCardViewPresenter) {
    val params = mutableMapOf<String, String>().apply {
      putAll(commonParam)
      put("pstcat", card.id)
    }
    Yi13nUtil.logEvent(
        Yi13nParam.EVENT_UTILITY_CARD_SHARE_CLICK, SpaceIdUtils.getSpaceIdGroup().spaceIdCardHome,
        params, true, Yi13nUtil.EventTrigger.TAP)
  }

  fun logCardSettingClick(card: EverydayCardViewPresenter) {
    val params = mutableMapOf<String, String>().apply {
      putAll(commonParam)
      put("pstcat", card.id)
    }
    Yi13nUtil.logEvent(
        Yi13nParam.EVENT_UTILITY_CARD_SETTING_CLICK, SpaceIdUtils.getSpaceIdGroup().spaceIdCardHome,
        params, true, Yi13nUtil.EventTrigger.TAP)
  }

  fun logCardNotificationClick(card: EverydayCardViewPresenter, subscribed: Boolean) {
    val params = mutableMapOf<String, String>().apply {
      putAll(commonParam)
      put("pstcat", card.id)
      // Maps the subscribed flag to "subscription", otherwise "unsubscription", under the elm key.
      put("elm", if (subscribed) "subscription" else "unsubscription")
    }
    Yi13nUtil.logEvent(
        Yi13nParam.EVENT_UTILITY_CARD_NOTIFICATION_CLICK, SpaceIdUtils.getSpaceIdGroup().spaceIdCardHome,
        params, true, Yi13nUtil.EventTrigger.TAP)
  }


}
