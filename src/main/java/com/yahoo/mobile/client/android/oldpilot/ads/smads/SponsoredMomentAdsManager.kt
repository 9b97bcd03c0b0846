/*
 * Supplies fixed ad unit path strings for sponsored moment ads; every getter except the home tab
 * one returns the shared default path, rebuilt on each read.
 */
package com.yahoo.mobile.client.android.oldpilot.ads.smads

object SponsoredMomentAdsManager {

    val newsCategoryTabStreamAdUnit: String
        get() = defaultAdUnit

    val newsHomeTabStreamAdUnit: String
        get() = "/AD_MANAGER_NETWORK_CODE/hk/ysuper/main/ma/hk_ysuper_main_ma_and_mid_center"

    val challengeListAdUnit: String
        get() = defaultAdUnit

    val myTabAdUnit: String
        get() = defaultAdUnit


    val defaultAdUnit: String
        get() = "/AD_MANAGER_NETWORK_CODE/hk/ysuper/ros/ma/hk_ysuper_ros_ma_and_mid_center"

}
