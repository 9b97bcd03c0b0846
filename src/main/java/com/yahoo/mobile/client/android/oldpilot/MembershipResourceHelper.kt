/*
 * Resolves membership drawable and string resource ids by a fixed set of names, with separate
 * variants for HK and TW. The map is filled once, in init, from LocaleUtil.appRegion at the first
 * use of this object. The region therefore has to be set before that, which OldPilotApplication
 * does in onCreate. A later change of region takes effect only if setupResource runs again, since
 * each put overwrites the previous entry.
 */
package com.yahoo.mobile.client.android.oldpilot

import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.abu.core.utils.AbstractResourceHelper
import com.yahoo.mobile.client.android.abu.core.utils.AppRegion
import com.yahoo.mobile.client.android.abu.core.utils.LocaleUtil

object MembershipResourceHelper : AbstractResourceHelper() {

    const val IC_KIMOCHI = "ic_kimochi"
    const val IC_KIMOCHI_SMALL = "ic_kimochi_small"
    const val NAME_KIMOCHI = "name_kimochi"
    const val IMG_WELCOME_GIFT_SUCCESS = "img_welcome_gift_success"
    const val IMG_WELCOME_GIFT_FAILED = "img_welcome_gift_failed"

    init {
        setupResource(LocaleUtil.appRegion)
    }

    /**
     * A name with no entry gives 0, the same value stored for every name outside HK and TW.
     * Callers must therefore treat 0 as meaning no resource.
     */
    override fun getResourceId(resourceName: String) = resourceMap[resourceName] ?: 0

    fun getKimochiIconRes() = getResourceId(IC_KIMOCHI)
    fun getKimochiIconSmallRes() = getResourceId(IC_KIMOCHI_SMALL)
    fun getKimochiName() = getResourceId(NAME_KIMOCHI)

    @DrawableRes
    fun getWelcomeGiftSuccessImageRes(): Int = getResourceId(IMG_WELCOME_GIFT_SUCCESS)

    @DrawableRes
    fun getWelcomeGiftFailedImageRes(): Int = getResourceId(IMG_WELCOME_GIFT_FAILED)

    override fun setupResource(region: AppRegion?) {
        when (region) {
            AppRegion.HK -> {
                with(resourceMap) {
                    put(IC_KIMOCHI, R.drawable.ic_tos_kimochi)
                    put(IC_KIMOCHI_SMALL, R.drawable.membership_ic_kimochi_normal)
                    put(NAME_KIMOCHI, R.string.name_kimochi)
                    put(IMG_WELCOME_GIFT_SUCCESS, R.drawable.img_welcome_gift_success)
                    put(IMG_WELCOME_GIFT_FAILED, R.drawable.img_welcome_gift_failed)
                }
            }

            AppRegion.TW -> {
                with(resourceMap) {
                    put(IC_KIMOCHI, R.drawable.ic_tos_kimochi_tw)
                    put(IC_KIMOCHI_SMALL, R.drawable.membership_ic_kimochi_normal_tw)
                    put(NAME_KIMOCHI, R.string.name_kimochi_tw)
                    put(IMG_WELCOME_GIFT_SUCCESS, R.drawable.img_welcome_gift_success_tw)
                    put(IMG_WELCOME_GIFT_FAILED, R.drawable.img_welcome_gift_failed_tw)
                }
            }

            else -> with(resourceMap) {
                put(IC_KIMOCHI, 0)
                put(IC_KIMOCHI_SMALL, 0)
                put(NAME_KIMOCHI, 0)
                put(IMG_WELCOME_GIFT_SUCCESS, 0)
                put(IMG_WELCOME_GIFT_FAILED, 0)
            }
        }
    }
}
