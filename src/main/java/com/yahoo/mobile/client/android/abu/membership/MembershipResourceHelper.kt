/*
 * Resolves fixed string keys to region-specific Android resource IDs, mostly drawables plus one
 * string. The map is filled once, when the object is first touched, from the app region, so
 * CommonModule.app must already be set and a later region change is not picked up. HK and TW get
 * their own resources; every other region maps each key to 0. getResourceId does the lookup and
 * the typed getters wrap it, with the two check-in getters falling back to TW drawables when the
 * lookup gives 0.
 */
package com.yahoo.mobile.client.android.abu.membership

import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppRegion

object MembershipResourceHelper {

    const val IC_KIMOCHI = "ic_kimochi"
    const val IC_KIMOCHI_SMALL = "ic_kimochi_small"

    const val NAME_KIMOCHI = "name_kimochi"

    const val IMG_WELCOME_GIFT_SUCCESS = "img_welcome_gift_success"
    const val IMG_WELCOME_GIFT_FAILED = "img_welcome_gift_failed"

    const val IMG_CHECK_IN = "img_check_in"
    const val IMG_CHECK_IN_MILESTONE = "img_check_in_milestone"

    /**
     * Key to resource ID; drawable and string IDs share this one map, so a caller must know which
     * kind a key holds.
     */
    private val resourceMap = mutableMapOf<String, Int>()

    init {
        setupResource(CommonModule.app.region)
    }

    private fun setupResource(region: AppRegion) {
        when (region) {
            AppRegion.HK -> {
                resourceMap[IC_KIMOCHI] = R.drawable.membership_ic_tos_kimochi_hk

                resourceMap[IC_KIMOCHI_SMALL] = R.drawable.membership_ic_kimochi_normal
                resourceMap[NAME_KIMOCHI] = R.string.membership_name_kimochi

                resourceMap[IMG_WELCOME_GIFT_SUCCESS] = R.drawable.membership_img_welcome_gift_success
                resourceMap[IMG_WELCOME_GIFT_FAILED] = R.drawable.membership_img_welcome_gift_failed

                resourceMap[IMG_CHECK_IN] = R.drawable.membership_img_popup_checkin
                resourceMap[IMG_CHECK_IN_MILESTONE] = R.drawable.membership_img_popup_checkin_milestone
            }
            AppRegion.TW -> {
                resourceMap[IC_KIMOCHI] = R.drawable.membership_ic_tos_kimochi_tw

                resourceMap[IC_KIMOCHI_SMALL] = R.drawable.membership_ic_kimochi_normal_tw

                resourceMap[NAME_KIMOCHI] = R.string.membership_name_kimochi_tw
                resourceMap[IMG_WELCOME_GIFT_SUCCESS] = R.drawable.membership_img_welcome_gift_success_tw
                resourceMap[IMG_WELCOME_GIFT_FAILED] = R.drawable.membership_img_welcome_gift_failed_tw
                resourceMap[IMG_CHECK_IN] = R.drawable.membership_img_popup_checkin_tw
                resourceMap[IMG_CHECK_IN_MILESTONE] = R.drawable.membership_img_popup_checkin_milestone_tw

            }
            else -> {
                // Zeros rather than missing keys, so lookups here give 0 just as an unknown key
                // would; the check-in getters then swap in the TW images.
                resourceMap[IC_KIMOCHI] = 0
                resourceMap[IC_KIMOCHI_SMALL] = 0
                resourceMap[NAME_KIMOCHI] = 0
                resourceMap[IMG_WELCOME_GIFT_SUCCESS] = 0
                resourceMap[IMG_WELCOME_GIFT_FAILED] = 0
                resourceMap[IMG_CHECK_IN] = 0
                resourceMap[IMG_CHECK_IN_MILESTONE] = 0
            }
        }
    }

    /**
     * Returns 0 for a key never put in the map, e.g. any string other than the seven constants
     * above.
     */
    fun getResourceId(resourceName: String): Int {
        return resourceMap[resourceName] ?: 0
    }

    @DrawableRes
    fun getWelcomeGiftSuccessImageRes(): Int {
        return getResourceId(IMG_WELCOME_GIFT_SUCCESS)
    }


    @DrawableRes
    fun getWelcomeGiftFailedImageRes(): Int {
        return getResourceId(IMG_WELCOME_GIFT_FAILED)
    }

    @DrawableRes
    fun getCheckInImageRes(): Int {
        // Example: in a region other than HK or TW the lookup gives 0, so the TW check-in drawable
        // is returned instead.
        return getResourceId(IMG_CHECK_IN).takeIf { it != 0 } ?: R.drawable.membership_img_popup_checkin_tw
    }

    @DrawableRes
    fun getCheckInMilestoneImageRes(): Int {
        return getResourceId(IMG_CHECK_IN_MILESTONE).takeIf { it != 0 } ?: R.drawable.membership_img_popup_checkin_milestone_tw
    }

    /**
     * No fallback here, so outside HK and TW this returns 0.
     */
    fun getKimochiIconRes(): Int {
        return getResourceId(IC_KIMOCHI)
    }

    fun getKimochiIconSmallRes(): Int {
        return getResourceId(IC_KIMOCHI_SMALL)
    }

    /**
     * Returns a string resource ID, not a drawable.
     */
    fun getKimochiName(): Int {
        return getResourceId(NAME_KIMOCHI)
    }

}
