/*
 * Supplies the onboarding content as a fixed list of four image pages. Each page pairs title and
 * description strings and a cover drawable with i13n page and action names. The list is built once
 * with the object, and every call returns the same instance. No intent is given for finishing
 * onboarding.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding

import android.content.Context
import android.content.Intent

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.oldpilot.R

object SuperOnBoardingUtils : IOnBoardingUtils {
    /**
     * Each ImageItem holds only resource ids and i13n names, so the list needs no context to
     * build.
     */
    private val onBoardingItems: List<OnBoardingItem> = listOf(
        ImageItem(
            titleRes = R.string.onboarding_title_member,
            descriptionRes = R.string.onboarding_description_member,
            i13nPageName = Yi13nParam.SCREEN_NAME_TUTORIAL_MEMBER,
            i13nActionName = Yi13nParam.SCREEN_NAME_TUTORIAL_MEMBER_ACTION,
            coverRes = R.drawable.img_cover_onboarding_member
        ),
        ImageItem(
            titleRes = R.string.onboarding_title_shopping,
            descriptionRes = R.string.onboarding_description_shopping,
            i13nPageName = Yi13nParam.SCREEN_NAME_TUTORIAL_SHOOPING,
            i13nActionName = Yi13nParam.SCREEN_NAME_TUTORIAL_SHOPPING_ACTION,
            coverRes = R.drawable.img_cover_onboarding_shopping
        ),
        ImageItem(
            titleRes = R.string.onboarding_title_trender,
            descriptionRes = R.string.onboarding_description_trender,
            i13nPageName = Yi13nParam.SCREEN_NAME_TUTORIAL_TRENDR,
            i13nActionName = Yi13nParam.SCREEN_NAME_TUTORIAL_TRENDR_ACTION,
            coverRes = R.drawable.img_cover_onboarding_trender
        ),
        ImageItem(
            titleRes = R.string.onboarding_title_utility,
            descriptionRes = R.string.onboarding_description_utility,
            i13nPageName = Yi13nParam.SCREEN_NAME_TUTORIAL_UTILITY,
            i13nActionName = Yi13nParam.SCREEN_NAME_TUTORIAL_UTILITY_ACTION,
            coverRes = R.drawable.img_cover_onboarding_utility
        )
    )

    override fun getOnBoardingItems(): List<OnBoardingItem> {
        return onBoardingItems
    }

    /**
     * Always returns null, whatever context is passed.
     */
    override fun getOnboardingFinishedIntent(context: Context): Intent? {
        return null
    }

}
