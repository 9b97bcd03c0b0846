/*
 * Builds ready-made ad feedback menus as sorted maps from an integer position to a menu item, and
 * supplies the default row modifiers those items use. Each menu builder calls small factory
 * functions that each produce one option or heading, with text read from the given Context's
 * string resources and defaulting to AdFeedback.context. Keys fix display order, since a SortedMap
 * iterates in ascending key order. The negative menu comes either from fixed local strings or from
 * server-supplied options, and both versions put the heading at key 0.
 */
package com.quatador.mobile.ads.adFeedback.presentation.defaults

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quatador.mobile.ads.adFeedback.AdFeedback
import com.quatador.mobile.ads.adFeedback.R
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.NegOption
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableDivider
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableHeading
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableOption
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType
import java.util.SortedMap

object AdFeedbackComposableDefaults {
    /**
     * Full header menu: three informational options, a divider at key 3, then a heading and the
     * like and dislike options below it, read back in key order 0 to 6.
     */
    fun defaultAdFeedbackHeaderMenu(
        context: Context = AdFeedback.context,
    ): SortedMap<Int, AdFeedbackComposableItem> {
        return sortedMapOf(
            Pair(0, defaultWhyThisAdOption(context)),
            Pair(1, defaultAdvertiseWithUsOption(context)),
            Pair(2, defaultGoAdFreeOption(context)),
            Pair(3, AdFeedbackComposableDivider(dividerModifier = Modifier.fillMaxWidth())),
            Pair(4, defaultHeader(context)),
            Pair(5, defaultILikeThisAdOption(context)),
            Pair(6, defaultDislikeThisAdOption(context))
        )
    }

    /**
     * Fixed-list counterpart of getAdFeedbackNegativeMenu: the heading at key 0, then six options
     * at keys 1 to 6, each pairing a localized string with its FeedbackType.
     */
    fun defaultAdFeedbackNegativeMenu(context: Context = AdFeedback.context): SortedMap<Int, AdFeedbackComposableItem> {
        return sortedMapOf(
            Pair(0, defaultNegativeOptionMenuHeader(context)),
            Pair(1, defaultNegativeFeedbackOption(context.getString(R.string.too_many_ads), FeedbackType.TOO_MANY_ADS)),
            Pair(2, defaultNegativeFeedbackOption(context.getString(R.string.offensive), FeedbackType.OFFENSIVE)),
            Pair(3, defaultNegativeFeedbackOption(context.getString(R.string.broken_ad), FeedbackType.BROKEN_AD)),
            Pair(4, defaultNegativeFeedbackOption(context.getString(R.string.misleading), FeedbackType.MISLEADING)),
            Pair(5, defaultNegativeFeedbackOption(context.getString(R.string.counterfeit_or_scam), FeedbackType.SCAM)),
            Pair(6, defaultNegativeFeedbackOption(context.getString(R.string.something_else), FeedbackType.SOMETHING_ELSE)),
        )
    }

    /**
     * Builds the negative menu from server-supplied options, keyed by each option's position in
     * the list plus one. Key 0 is reserved for the heading, which is set afterwards.
     * An empty list yields a map holding only the heading.
     */
    fun getAdFeedbackNegativeMenu(options: List<NegOption>): SortedMap<Int, AdFeedbackComposableItem> {
        val sortedMap = sortedMapOf<Int, AdFeedbackComposableItem>()
        for (option in options) {
            val index = options.indexOf(option)
            // Each option id maps to a FeedbackType; any id not listed here becomes UNKNOWN, while
            // the option's server-supplied text is still shown.
            val feedbackType = when (option.id) {
                18 -> FeedbackType.TOO_MANY_ADS
                12 -> FeedbackType.OFFENSIVE
                19 -> FeedbackType.BROKEN_AD
                20 -> FeedbackType.MISLEADING
                21 -> FeedbackType.SCAM
                16 -> FeedbackType.SOMETHING_ELSE
                else -> FeedbackType.UNKNOWN
            }
            val value = option.value

            // The shift by one keeps option keys starting at 1; with three options the keys are 1,
            // 2 and 3, and key 0 is filled by the heading below.
            sortedMap[index + 1] = defaultNegativeFeedbackOption(value, feedbackType)
        }
        // This builder takes no Context parameter, so the heading text comes from the global
        // AdFeedback.context.
        sortedMap[0] = defaultNegativeOptionMenuHeader(AdFeedback.context)

        return sortedMap
    }

    /**
     * Minimal two-item menu; only the why-this-ad option receives onItemSelected, while the
     * dislike option keeps its default no-op callback.
     */
    fun defaultBasicAdFeedbackMenu(
        context: Context = AdFeedback.context,
        onItemSelected: (context: Context, type: FeedbackType) -> Unit = { _, _ -> }
    ): SortedMap<Int, AdFeedbackComposableItem> {
        return sortedMapOf(
            Pair(0, defaultWhyThisAdOption(context, onItemSelected)),
            Pair(1, defaultDislikeThisAdOption(context))
        )
    }

    /**
     * Header-menu options share adFeedbackOptionDefaultModifier, which gives full width, a 28dp
     * start inset and a 48dp row height.
     */
    fun defaultAdvertiseWithUsOption(context: Context = AdFeedback.context) =
        AdFeedbackComposableOption(
            optionText = context.getString(R.string.fb_ad_feedback_advertise_with_us),
            startIcon = R.drawable.advertise_with_us_icon,
            optionRowModifier = adFeedbackOptionDefaultModifier(Modifier),
            feedbackOptionType = FeedbackType.ADVERTISE_WITH_US
        )

    fun defaultILikeThisAdOption(
        context: Context = AdFeedback.context
    ) = AdFeedbackComposableOption(
        optionText = context.getString(R.string.fb_ad_like),
        startIcon = R.drawable.thumbs_up_filled,
        optionRowModifier = adFeedbackOptionDefaultModifier(Modifier),
        feedbackOptionType = FeedbackType.POSITIVE
    )

    fun defaultHideThisAdOption(
        context: Context = AdFeedback.context
    ) = AdFeedbackComposableOption(
        optionText = context.getString(R.string.hide_this_ad),
        startIcon = R.drawable.ic_eye_slash,
        optionRowModifier = adFeedbackOptionDefaultModifier(Modifier),
        feedbackOptionType = FeedbackType.HIDE_THIS_AD
    )

    /**
     * Unlike the like option, this one accepts an onItemSelected callback and forwards it to the
     * option, so callers can react when it is chosen.
     */
    fun defaultDislikeThisAdOption(
        context: Context = AdFeedback.context,
        onItemSelected: (context: Context, type: FeedbackType) -> Unit = { _, _ -> }
    ) = AdFeedbackComposableOption(
        optionText = context.getString(R.string.fb_ad_dislike),
        startIcon = R.drawable.thumbs_down_filled,
        optionRowModifier = adFeedbackOptionDefaultModifier(Modifier),
        feedbackOptionType = FeedbackType.NEGATIVE,
        onItemSelected = onItemSelected
    )

    fun defaultWhyThisAdOption(
        context: Context = AdFeedback.context,
        onItemSelected: (context: Context, type: FeedbackType) -> Unit = { _, _ -> }
    ) = AdFeedbackComposableOption(
        optionText = context.getString(R.string.fb_why_ad),
        startIcon = R.drawable.ic_money_icon,
        optionRowModifier = adFeedbackOptionDefaultModifier(Modifier),
        feedbackOptionType = FeedbackType.WHY_THIS_AD,
        onItemSelected = onItemSelected
    )

    fun defaultGoAdFreeOption(context: Context = AdFeedback.context) =
        AdFeedbackComposableOption(
            optionText = context.getString(R.string.fb_ad_feedback_go_ad_free),
            startIcon = R.drawable.advertise_with_us_icon,
            optionRowModifier = adFeedbackOptionDefaultModifier(Modifier),
            feedbackOptionType = FeedbackType.GO_AD_FREE,
        )

    /**
     * Negative options have no icon, use normal font weight and a 14dp start inset, which is half
     * of the 28dp used by header-menu options and matches the negative heading's horizontal
     * padding. The type defaults to SOMETHING_ELSE when none is given.
     */
    fun defaultNegativeFeedbackOption(
        text: String, feedbackType: FeedbackType = FeedbackType.SOMETHING_ELSE
    ): AdFeedbackComposableOption {
        return AdFeedbackComposableOption(
            optionText = text,
            feedbackOptionType = feedbackType,
            fontWeight = FontWeight.Normal,
            startIcon = null,
            optionRowModifier = Modifier
                .fillMaxWidth()
                .padding(start = 14.dp)
                .height(48.dp),
            textModifier = Modifier
        )
    }

    fun defaultHeader(context: Context = AdFeedback.context) =
        AdFeedbackComposableHeading(
            headingText = context.getString(R.string.give_feedback_header_text),
        )

    /**
     * Leaves the text color as Color.Unspecified instead of fixing one, and sets a 16sp font with
     * 14dp horizontal and 12dp vertical padding.
     */
    fun defaultNegativeOptionMenuHeader(context: Context = AdFeedback.context) =
        AdFeedbackComposableHeading(
            headingText = context.getString(R.string.fb_why_dislike_ad),
            headingTextColor = Color.Unspecified,
            textFontSize = 16.sp,
            headerModifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp)
        )

    /**
     * fillMaxWidth comes before padding, so the 28dp start inset is taken from inside the full row
     * width, and height then fixes each row at 48dp.
     */
    fun adFeedbackOptionDefaultModifier(modifier: Modifier = Modifier) =
        modifier
            .fillMaxWidth()
            .padding(start = 28.dp)
            .height(48.dp)

    /**
     * Unlike the option modifier, this one does not fill the width, and it adds a 5dp top inset
     * along with the 28dp start inset.
     */
    fun adFeedbackHeaderDefaultModifier(modifier: Modifier = Modifier) =
        modifier
            .padding(start = 28.dp, top = 5.dp)
            .height(48.dp)

    /**
     * Adds 16dp start padding to the modifier passed in, which is an empty Modifier by default.
     */
    fun adFeedbackOptionTextDefaultModifier(modifier: Modifier = Modifier) = modifier.padding(start = 16.dp)
}
