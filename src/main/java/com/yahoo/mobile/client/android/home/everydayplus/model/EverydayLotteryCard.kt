/*
 * Lottery result card that parses the draw fields from the base class's data object and splits
 * resultString into two number sections. Parsing happens once, at construction, and any failure is
 * logged and rethrown as JSONException carrying the whole payload. The split depends on id:
 * separator picks the label between the two sections, and getSection1Num also strips a leading
 * section-one label for lotteryDynamic638. Both number getters dereference resultString with !!,
 * so they are only safe to call once isValidData has returned true.
 */
package com.yahoo.mobile.client.android.home.everydayplus.model

import android.text.TextUtils
import com.yahoo.mobile.client.android.home.everydayplus.JSONUtil
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONException
import org.json.JSONObject

class EverydayLotteryCard(rawId: String, jsonPayload: JSONObject) : EverydayCard(rawId, jsonPayload) {

    var title: String? = null
        private set
    var resultPeriod: String? = null
        private set
    var resultDate: String? = null
        private set
    var logoImageUrl: String? = null
        private set
    var resultString: String? = null
        private set
    var topPrize: String? = null
        private set

    /**
     * Recomputed from id on each access, and any other id yields an empty pattern.
     */
    private val separator: String
        get() = if (id == "lotteryDynamic638") {
            "第二區:\\s+"
        } else if (id == "lotteryDynamic649") {
            "特別號:\\s+"
        } else {
            ""
        }

    init {
        try {
            result?.let { resultObject ->
                title = JSONUtil.getString(resultObject, "title")
                resultPeriod = JSONUtil.getString(resultObject, "resultPeriod")
                resultDate = JSONUtil.getString(resultObject, "resultDate")
                logoImageUrl = JSONUtil.getString(resultObject, "logoImageUrl")
                resultString = JSONUtil.getString(resultObject, "resultString")
                topPrize = JSONUtil.getString(resultObject, "topPrize")
            }
        } catch (e: Exception) {
            // Only failures in this subclass's parsing land here; errors from the base constructor
            // propagate unchanged.
            Log.e(TAG, "json parsing error: ", e)
            throw JSONException("parsing error: $jsonPayload")
        }
    }

    /**
     * Equality and hashCode cover only the six parsed fields, so cards with different ids but
     * identical draw data compare equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val that = o as EverydayLotteryCard?

        if (title != that!!.title) return false
        if (resultPeriod != that.resultPeriod) return false
        if (resultDate != that.resultDate) return false
        if (logoImageUrl != that.logoImageUrl) return false
        if (resultString != that.resultString) return false
        return topPrize == that.topPrize
    }

    override fun hashCode(): Int {
        val result1 = title?.hashCode() ?: 0
        val result2 = 31 * result1 + (resultPeriod?.hashCode() ?: 0)
        val result3 = 31 * result2 + (resultDate?.hashCode() ?: 0)
        val result4 = 31 * result3 + (logoImageUrl?.hashCode() ?: 0)
        val result5 = 31 * result4 + (resultString?.hashCode() ?: 0)
        return 31 * result5 + (topPrize?.hashCode() ?: 0)
    }

    /**
     * logoImageUrl and topPrize may be empty, but the other four fields are required.
     */
    override fun isValidData(): Boolean {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(resultPeriod)
                && !TextUtils.isEmpty(resultDate)
                && !TextUtils.isEmpty(resultString)
    }

    fun getSection1Num(): Array<String> {
        var section1Num: Array<String> = arrayOf()

        resultString!!.split(separator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                .let { numbers ->
                    if (numbers.isNotEmpty()) {
                        // Example for lotteryDynamic638 with "第一區: 01 02 03 第二區: 05": the outer
                        // split gives "第一區: 01 02 03 " and "05", splitting the first part on the
                        // label leaves "" and "01 02 03 ", and the whitespace split with
                        // dropLastWhile yields 01, 02, 03.
                        if (id == "lotteryDynamic638") {
                            numbers[0].split("第一區:\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().let { nums ->
                                if (nums.size > 1) {
                                    section1Num = nums[1].split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                }
                            }
                        } else {
                            section1Num = numbers[0].split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        }
                    }
                }
        return section1Num
    }

    fun getSection2Num(): String {
        val numbers = resultString!!.split(separator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // With the example above this returns "05", and it returns an empty string when the
        // separator never matches.
        return if (numbers.size > 1) numbers[1] else ""
    }
}
