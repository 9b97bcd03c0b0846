/*
 * Collects stateless helpers for showing promotions: picking a banner image for day or night mode,
 * checking image assets against size rules for each type, and checking or opening a landing page
 * URL through an Android VIEW intent. The image checks compare Image.name with
 * PromotionFormat.ImageType type strings, so both must be spelled identically. The nested
 * Promotion object only holds key and value strings for mbox parameters.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.utils

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Image
import com.quatador.mobile.ads.sponsoredmoments.promotions.view.PromotionFormat
import com.yahoo.mobile.client.share.logging.Log
import kotlin.jvm.JvmStatic

@StabilityInferred(parameters = 1)
object PromotionsUtils {

    val TAG: String = PromotionsUtils::class.java.simpleName

    /**
     * Returns the index of the first image whose name is a banner for the given mode. For example,
     * in night mode with [SMALL_BANNER, LARGE_BANNER_DARKMODE] it returns 1. When nothing matches,
     * or the list is empty, it still returns 0, so callers must check bounds before indexing.
     */
    @JvmStatic
    fun getImageIndexAccordingToMode(isNightMode: Boolean, images: List<Image>): Int {
        for (index in 0 until images.size) {
            if (isMatchingImageAccordingToMode(isNightMode, images[index])) {
                return index
            }
        }
        return 0
    }

    @JvmStatic
    fun isMatchingImageAccordingToMode(isNightMode: Boolean, image: Image): Boolean {
        // Night mode accepts only the dark-mode small and large banners and day mode only the
        // plain ones, so a medium banner never matches in either mode.
        if (isNightMode)
            return image.name == PromotionFormat.ImageType.SMALL_BANNER_DARKMODE.type || image.name == PromotionFormat.ImageType.LARGE_BANNER_DARKMODE.type
        return image.name == PromotionFormat.ImageType.SMALL_BANNER.type || image.name == PromotionFormat.ImageType.LARGE_BANNER.type
    }

    @JvmStatic
    fun isNightModeActive(configuration: Configuration): Boolean {
        // uiMode packs several fields into one int; the mask isolates the night bits, so both
        // UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED give false.
        return ((configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
    }

    /**
     * Returns true only when the URL is non-blank and some installed activity can handle a VIEW
     * intent for it; null, empty and blank URLs all give false.
     */
    @JvmStatic
    fun isSupportedLandingPage(context: Context, landingPageUrl: String?): Boolean {
        if (!landingPageUrl.isNullOrBlank()) {
            val uri = Uri.parse(landingPageUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (intent.resolveActivity(context.packageManager) != null) {
                return true
            }
        }
        return false
    }

    /**
     * Width and height are strings parsed on each comparison, so a non-numeric value throws
     * NumberFormatException out of this method. In every branch the lower bound is inclusive and
     * the upper bound is exclusive; for example, a small logo needs a width of 55 to 120 and a
     * height of 15 to 30.
     */
    @JvmStatic
    fun isValidPromotionImageAsset(image: Image): Boolean {
        return when {
            image.name == PromotionFormat.ImageType.SMALL_LOGO.type -> {
                55 <= Integer.parseInt(image.width) && Integer.parseInt(image.width) < 121 &&
                        15 <= Integer.parseInt(image.height) && Integer.parseInt(image.height) < 31
            }
            image.name == PromotionFormat.ImageType.LARGE_LOGO.type -> {
                240 <= Integer.parseInt(image.width) && Integer.parseInt(image.width) < 301 &&
                        55 <= Integer.parseInt(image.height) && Integer.parseInt(image.height) < 101
            }
            image.name == PromotionFormat.ImageType.SMALL_THUMBNAIL.type -> {
                // Thumbnails must also be square, for example 64x64 passes while 64x60 fails.
                50 <= Integer.parseInt(image.width) && Integer.parseInt(image.width) < 83 &&
                        50 <= Integer.parseInt(image.height) && Integer.parseInt(image.height) < 83 &&
                        Integer.parseInt(image.height) == Integer.parseInt(image.width)
            }
            image.name == PromotionFormat.ImageType.LARGE_THUMBNAIL.type -> {
                150 <= Integer.parseInt(image.width) && Integer.parseInt(image.width) < 251 &&
                        150 <= Integer.parseInt(image.height) && Integer.parseInt(image.height) < 251 &&
                        Integer.parseInt(image.height) == Integer.parseInt(image.width)
            }
            image.name == PromotionFormat.ImageType.SMALL_BANNER.type -> {
                // The aspect check uses integer division. 320x106 gives 3 and passes, while
                // 320x107 gives 2 and fails. The height lower bound is tested first, and &&
                // short-circuits, so a zero height never reaches the division.
                320 <= Integer.parseInt(image.width) && Integer.parseInt(image.width) < 801 &&
                        50 <= Integer.parseInt(image.height) && Integer.parseInt(image.height) < 301 &&
                        (Integer.parseInt(image.width) / Integer.parseInt(image.height)) >= 3
            }
            image.name == PromotionFormat.ImageType.SMALL_BANNER_DARKMODE.type -> {
                320 <= Integer.parseInt(image.width) && Integer.parseInt(image.width) < 801 &&
                        50 <= Integer.parseInt(image.height) && Integer.parseInt(image.height) < 301 &&
                        (Integer.parseInt(image.width) / Integer.parseInt(image.height)) >= 3
            }
            image.name == PromotionFormat.ImageType.MEDIUM_BANNER.type -> {
                // With positive integers, width divided by height is at least 1 exactly when the
                // width is at least the height.
                800 <= Integer.parseInt(image.width) && Integer.parseInt(image.width) < 1201 &&
                        300 <= Integer.parseInt(image.height) && Integer.parseInt(image.height) < 601 &&
                        (Integer.parseInt(image.width) / Integer.parseInt(image.height)) >= 1
            }
            image.name == PromotionFormat.ImageType.LARGE_BANNER.type -> {
                1200 <= Integer.parseInt(image.width) && Integer.parseInt(image.width) < 1501 &&
                        627 <= Integer.parseInt(image.height) && Integer.parseInt(image.height) < 1201 &&
                        (Integer.parseInt(image.width) / Integer.parseInt(image.height)) >= 1
            }
            image.name == PromotionFormat.ImageType.LARGE_BANNER_DARKMODE.type -> {
                1200 <= Integer.parseInt(image.width) && Integer.parseInt(image.width) < 1501 &&
                        627 <= Integer.parseInt(image.height) && Integer.parseInt(image.height) < 1201 &&
                        (Integer.parseInt(image.width) / Integer.parseInt(image.height)) >= 1
            }
            else -> {
                false
            }
        }
    }

    /**
     * Uses the same resolve check as isSupportedLandingPage before starting the activity. Any
     * exception, such as one thrown by startActivity, is logged under TAG and swallowed, so
     * callers get no signal that the page failed to open.
     */
    @JvmStatic
    fun openWebPage(context: Context, url: String?) {
        try {
            if (!url.isNullOrBlank()) {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            }
        } catch (ex: Exception) {
            val errorMessage = "Failed to open url: ${ex.message}"
            Log.e(TAG, errorMessage)
        }
    }

    /**
     * Keys and values for mbox parameters. Each key is followed by the values that go with it.
     */
    @StabilityInferred(parameters = 1)
    object Promotion {
        // mbox parameters
        const val MBOX_PARAM_SPORT = "sports.sport.code"
        /**
         * Values for MBOX_PARAM_SPORT.
         */
        const val MBOX_PARAM_SPORT_VALUE_MLB = "mlb"
        const val MBOX_PARAM_SPORT_VALUE_NFL = "nfl"
        const val MBOX_PARAM_SPORT_VALUE_NHL = "nhl"
        const val MBOX_PARAM_SPORT_VALUE_NBA = "nba"
        const val MBOX_PARAM_SPORT_VALUE_NCAAB = "ncaab"
        const val MBOX_PARAM_SPORT_VALUE_NCAAF = "ncaaf"
        const val MBOX_PARAM_GAME_STATUS = "sports.game.status"
        /**
         * Values for MBOX_PARAM_GAME_STATUS.
         */
        const val MBOX_PARAM_GAME_STATUS_VALUE_PREGAME = "pregame"
        const val MBOX_PARAM_GAME_STATUS_VALUE_INPROGRESS = "inprogress"
        const val MBOX_PARAM_GAME_STATUS_VALUE_FINAL = "final"

        const val MBOX_PARAM_HASHTAG = "hashtag"

        const val MBOX_PARAM_WIKI_TOPICS = "wiki_topics"

        const val MBOX_PARAM_REFERRER_OFFERID = "referrer.offerid"
        const val MBOX_PARAM_REFERRER_NCID = "referrer.ncid"
        const val MBOX_PARAM_CTOPID = "ctopid"

        // blocked offer ids
        const val MBOX_PARAM_BLOCKED_OFFER_IDS = "placement.blocked.offerids"
    }

}
