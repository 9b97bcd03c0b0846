/*
 * Converts the quiz campaign JSON payload into the parcelable model and writes an Entry back to
 * JSON. toQuizCampaignData requires data.quizCampaign with entry and cover objects. It builds the
 * Cover first because the cover's background and share wording are copied into every QuizItem and
 * into the Result. The quiz and result sections are optional and fall back to defaults, and list
 * sizes are capped by the constants below.
 */
@file:JvmName("QuizCampaignDataKt")

package com.yahoo.mobile.client.android.oldpilot.quizcampaign.model

import com.yahoo.mobile.client.android.abu.common.utils.mapIndexNotNullSafely
import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONArray
import org.json.JSONObject

const val QUIZ_CAMPAIGN_SHARE_URL =
    "https://go.onelink.me/ONELINK_TEMPLATE_ID?pid=editorial&c=HK_Acquisition_YMktg_922_appshare_&af_sub1" +
        "=Acquisition&af_sub2=HK_YMktg&af_sub3=&af_sub4=922&af_sub5=appshare__Banner_"
/**
 * These caps are applied with take after unusable entries are dropped, so up to five usable quiz
 * items, four options per item and ten result images are kept.
 */
const val QUIZ_CAMPAIGN_MAX_QUIZ_NUM = 5
const val QUIZ_CAMPAIGN_MAX_QUIZ_OPTION_NUM = 4
const val QUIZ_CAMPAIGN_MAX_RESULT_NUM = 10

const val ARG_QUIZ_CAMPAIGN_QUIZ_SELECTED_OPTION =
    "arg_quiz_campaign_quiz_selected_option"

/**
 * Writes the same round and banner keys that toEntry reads, so an Entry survives a round trip
 * through JSON.
 */
fun Entry.toJSONObject(): JSONObject =
    JSONObject().apply {
        put("round", round)
        put("banner", bannerUrl)
    }

fun JSONObject.toQuizCampaignData(): QuizCampaignData {
    // getJSONObject throws JSONException when data, quizCampaign, entry or cover is absent, which
    // fails the whole parse; missing cover strings become empty instead.
    val json = this.getJSONObject("data")
        .getJSONObject("quizCampaign")

    val entry = json.getJSONObject("entry")
        .toEntry()
    val coverJson = json.getJSONObject("cover")
    val cover = Cover(
        coverHtmlUrl = coverJson.optStringNullable(key = "htmlUrl").orEmpty(),
        backgroundUrl = coverJson.optStringNullable(key = "background").orEmpty(),
        shareTitle = coverJson.optStringNullable(key = "shareWording").orEmpty(),
    )
    // A missing quiz array gives an empty Quiz, and a missing result object gives a Result
    // carrying only the cover's share title.
    val quiz = json.optJSONArray("quiz")
        ?.toQuiz(backgroundUrl = cover.backgroundUrl, shareTitle = cover.shareTitle)
        ?: Quiz()
    val result = json.optJSONObject("result")
        ?.toResult(shareTitle = cover.shareTitle)
        ?: Result(shareTitle = cover.shareTitle)
    return QuizCampaignData(
        entry = entry,
        cover = cover,
        quiz = quiz,
        result = result,
    )
}

fun JSONObject.toEntry(): Entry =
    Entry(
        round = this.optStringNullable(key = "round").orEmpty(),
        bannerUrl = this.optStringNullable(key = "banner").orEmpty(),
    )

private fun JSONArray.toQuiz(backgroundUrl: String, shareTitle: String): Quiz =
    Quiz(
        this.mapIndexNotNullSafely { index: Int, quizItemRaw: JSONObject ->
            val title = quizItemRaw.optStringNullable(key = "title")
                ?.ifEmpty { null }
                ?: return@mapIndexNotNullSafely null
            // Options with missing or blank text are dropped before the cap of four, and a missing
            // scoring value counts as 0; unlike the title check, whitespace-only text is rejected
            // here.
            val options = quizItemRaw.optJSONArray("options")
                ?.mapIndexNotNullSafely { _: Int, optionRaw: JSONObject ->
                    optionRaw.optStringNullable(key = "option")
                        ?.ifBlank { null }
                        ?.let { option: String ->
                            Option(
                                title = option,
                                score = optionRaw.optInt("scoring", 0),
                            )
                        }
                }?.take(QUIZ_CAMPAIGN_MAX_QUIZ_OPTION_NUM)
                ?: emptyList()
            // A quiz item without any usable option is skipped
            if (options.isEmpty()) {
                return@mapIndexNotNullSafely null
            }
            // The ordinal is the index passed by mapIndexNotNullSafely plus one, so index 0 gives
            // ordinal 1.
            QuizItem(
                ordinal = index + 1,
                title = title,
                options = options,
                backgroundUrl = backgroundUrl,
                shareTitle = shareTitle,
            )
        }.take(QUIZ_CAMPAIGN_MAX_QUIZ_NUM),
    )

/**
 * Each result image needs a non-empty image URL. scoringMin and scoringMax default to 0, streamApi
 * defaults to empty, and at most ten images are kept.
 */
private fun JSONObject.toResult(shareTitle: String): Result =
    Result(
        shareButtonTxt = this.optStringNullable(key = "shareButton").orEmpty(),
        images = this.optJSONArray("results")
            ?.mapNotNullSafely { resultImageRaw: JSONObject ->
                resultImageRaw.optStringNullable(key = "image")
                    ?.ifEmpty { null }
                    ?.let { imageUrl ->
                        ResultImage(
                            url = imageUrl,
                            scoreMin = resultImageRaw.optInt("scoringMin", 0),
                            scoreMax = resultImageRaw.optInt("scoringMax", 0),
                            streamApi = resultImageRaw.optStringNullable(key = "streamApi").orEmpty(),
                        )
                    }
            }
            ?.take(QUIZ_CAMPAIGN_MAX_RESULT_NUM)
            ?: emptyList(),
        shareTitle = shareTitle,
    )
