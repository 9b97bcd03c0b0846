/*
 * Supplies a fixed catalogue of new-feature announcements to NewFeatureContentProvider: a single
 * NewFeatureContent for the NEWSLAND page, made of eight units. Each unit pairs a title string, an
 * image (a drawable or a Lottie file), a deep link and a tracking slk. The list is built on the
 * first read of newFeatureList, and the same instance is returned on every later read.
 */
package com.yahoo.mobile.client.android.oldpilot.newfeature

import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureContent
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureContentProvider
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureContentUnit
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureManager
import com.yahoo.mobile.client.android.oldpilot.R

class NewFeatureContentProviderImpl : NewFeatureContentProvider() {

    /**
     * lazy defers the string(...) resource lookups until newFeatureList is first read; the default
     * lazy mode is synchronized, so concurrent first reads still build the list once.
     */
    private val newFeatureContents by lazy {
        listOf(
            NewFeatureContent(
                page = NewFeatureManager.Page.NEWSLAND,
                showVersion = 4230,
                units = listOf(
                    NewFeatureContentUnit(
                        id = "trainerWoodFishAnswerBook",
                        title = string(R.string.new_feature_trainer_woodfish_answerbook),
                        drawableId = R.drawable.bg_new_feature_trainer_woodfish_answerbook,
                        link = "ysuperhk://everydayTab/answerbook",
                        i13nSlk = ""
                    ),
                    NewFeatureContentUnit(
                        id = "slackertimer",
                        title = string(R.string.new_feature_slackertimer),
                        drawableId = R.drawable.bg_new_feature_slacker_timer,
                        link = "ysuperhk://everydayTab/slackertimer",
                        i13nSlk = "slackertimer"
                    ),
                    NewFeatureContentUnit(
                        id = "bigcard",
                        title = string(R.string.new_feature_bigcard),
                        drawableId = R.drawable.bg_new_feature_bigcard,
                        link = "ysuperhk://settings/PERSONALIZE_STREAM_STYLE",
                        i13nSlk = "bigcard"
                    ),
                    NewFeatureContentUnit(
                        id = "daycounter",
                        title = string(R.string.new_feature_day_counter),
                        drawableId = R.drawable.bg_new_feature_day_counter,
                        link = "ysuperhk://everydayTab/dayCounter",
                        i13nSlk = "daycounter"
                    ),
                    NewFeatureContentUnit(
                        id = "utilityrevamp",
                        title = string(R.string.new_feature_utility_revamp),
                        drawableId = R.drawable.bg_new_feature_utility_revamp,
                        link = "ysuperhk://everydayTab/",
                        i13nSlk = "utilityrevamp"
                    ),
                    NewFeatureContentUnit(
                        id = "customizetab",
                        title = string(R.string.new_feature_custom_tab),
                        drawableId = 0,
                        lottieFileName = "lottie_feature_panel_custom_tab.lottie",
                        link = "ysuperhk://newsland/tabPreference",
                        i13nSlk = "customizetab"
                    ),
                    NewFeatureContentUnit(
                        id = "cozyland",
                        title = string(R.string.new_feature_cozyland),
                        drawableId = R.drawable.bg_new_feature_cozyland,
                        link = "ysuperhk://cozyland/",
                        i13nSlk = "cozyland"
                    ),
                    NewFeatureContentUnit(
                        id = "clips",
                        title = string(R.string.new_feature_clip),
                        drawableId = R.drawable.bg_new_feature_clip,
                        link = "ysuperhk://videoland/",
                        i13nSlk = "clips"
                    )
                )
            )
        )
    }

    /**
     * NewFeaturePanel later passes the clicked unit's link to the app's deep-link handler and its
     * i13nSlk into the click event, so editing either value here changes navigation or tracking.
     */
    override val newFeatureList: List<NewFeatureContent>
        get() = newFeatureContents
}
