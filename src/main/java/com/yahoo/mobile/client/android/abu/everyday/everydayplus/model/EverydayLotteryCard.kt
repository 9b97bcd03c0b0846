/*
 * Reads lottery result fields from the base card's data object and splits the result string into
 * number groups for display. The base constructor has already set result when this init runs; any
 * failure is logged and rethrown as a JSONException carrying the whole payload. The id-specific
 * separator drives both getSection1Num and getSection2Num, which force resultString to be
 * non-null, a condition isValidData checks.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.model

import android.text.TextUtils
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONException
import org.json.JSONObject

internal class EverydayLotteryCard @Throws(JSONException::class) constructor(rawId: String, jsonPayload: JSONObject) : EverydayCard(rawId, jsonPayload) {

    var title: String? = null
    var resultPeriod: String? = null
    var resultDate: String? = null

    var logoImageUrl: String? = null
    var resultString: String? = null
    var topPrize: String? = null

    init {
        try {
            // Every field is read with optStringNullable, so missing values are not rejected here;
            // isValidData judges them afterwards.
            result?.let {
                title = it.optStringNullable(KEY_TITLE)
                resultPeriod = it.optStringNullable(KEY_RESULT_PERIOD)
                resultDate = it.optStringNullable(KEY_RESULT_DATE)
                logoImageUrl = it.optStringNullable(KEY_LOGO_IMAGE_URL)
                resultString = it.optStringNullable(KEY_RESULT_STRING)
                topPrize = it.optStringNullable(KEY_TOP_PRIZE)
            }

        } catch (e: Exception) {
            Log.e(EverydayCard.TAG, "json parsing error: ", e)
            // The message holds the full payload, and the original exception is logged just above
            // but not attached as a cause.
            throw JSONException("parsing error: $jsonPayload")
        }
    }

    companion object {

        private const val KEY_TITLE = "title"
        private const val KEY_RESULT_PERIOD = "resultPeriod"
        private const val KEY_RESULT_DATE = "resultDate"
        private const val KEY_LOGO_IMAGE_URL = "logoImageUrl"
        private const val KEY_RESULT_STRING = "resultString"
        private const val KEY_TOP_PRIZE = "topPrize"
    }

    // Pattern that splits the result string into its first and second sections
    private val separator: String
        get() = if (id == "lotteryDynamic638") "\u7b2c\u4e8c\u5340:\\s+" else if (id == "lotteryDynamic649") "\u7279\u5225\u865f:\\s+" else ""

    /**
     * Only the six parsed data fields are compared; id, URLs and other base fields are ignored, so
     * two cards with equal results are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other == null || javaClass != other.javaClass) {
            return false
        }

        val that = other as EverydayLotteryCard

        if (title != that.title) {
            return false
        }
        if (resultPeriod != that.resultPeriod) {
            return false
        }
        if (resultDate != that.resultDate) {
            return false
        }
        if (logoImageUrl != that.logoImageUrl) {
            return false
        }
        if (resultString != that.resultString) {
            return false
        }
        return topPrize == that.topPrize
    }

    override fun hashCode(): Int {
        // Combines the same six fields that equals compares, using a multiplier of 31 and 0 for
        // null, so equal cards get equal hashes.
        var result = if (title != null) title!!.hashCode() else 0
        result = 31 * result + if (resultPeriod != null) resultPeriod!!.hashCode() else 0
        result = 31 * result + if (resultDate != null) resultDate!!.hashCode() else 0
        result = 31 * result + if (logoImageUrl != null) logoImageUrl!!.hashCode() else 0
        result = 31 * result + if (resultString != null) resultString!!.hashCode() else 0
        result = 31 * result + if (topPrize != null) topPrize!!.hashCode() else 0
        return result
    }

    /**
     * Logo URL and top prize are optional; TextUtils.isEmpty treats null and "" alike, so either
     * one fails a required field.
     */
    override fun isValidData(): Boolean {
        return !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(resultPeriod)
                && !TextUtils.isEmpty(resultDate)
                && !TextUtils.isEmpty(resultString)
    }


    fun getSection1Num(): Array<String> {
        // Splits at the id's separator; dropLastWhile removes trailing empty pieces, so a string
        // ending in the separator yields a single piece.
        val section2 = resultString!!.split(separator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (section2.size > 0) {
            // For this id the first piece starts with a second marker; its remainder holds the
            // numbers, or an empty array is returned when the marker is absent. Example: "M: 01
            // 02" with marker M gives "" and "01 02", and then ["01", "02"].
            return if (id == "lotteryDynamic638") {
                val section1 = section2[0].split("\u7b2c\u4e00\u5340:\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (section1.size > 1) {
                    section1[1].split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                } else emptyArray()

            } else {
                // For other ids, the numbers are the whitespace-separated tokens before the
                // separator.
                section2[0].split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }
        }
        return emptyArray()
    }

    fun getSection2Num(): String {
        // Returns only the text between the first and second separator matches, or "" when the
        // separator does not occur.
        val section2 = resultString!!.split(separator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (section2.size > 1) {
            section2[1]
        } else ""
    }
}
