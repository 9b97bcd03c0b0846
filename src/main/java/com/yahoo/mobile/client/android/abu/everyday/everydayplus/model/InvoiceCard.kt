/*
 * Parses a receipt-lottery result from the card's JSON result: a title, four prize tiers, an
 * optional campaign and a card number. Each entry of the "prizes" array is matched by its "type"
 * against four constants; the first two tiers keep one number and the last two keep every number.
 * Any exception while parsing is logged and rethrown as a JSONException holding the payload.
 * Validity needs the title and all four tiers, and equality and hashing use only the title and the
 * tiers.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.model

import android.text.TextUtils
import android.util.Log
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONException
import org.json.JSONObject

class InvoiceCard : EverydayCard {

    var title: String? = null
        private set

    var prizeType1: String? = null // 特別獎
        private set
    var prizeType2: String? = null // 特獎
        private set

    var prizeType3: Array<String>? = null // 頭獎
        private set
    var prizeType4: Array<String>? = null // 增開六獎
        private set

    /**
     * Stays null when the result has no "campaign" object; unlike the other fields it can also be
     * set from outside.
     */
    var campaign: Campaign? = null
    var carrierNum: String? = null
        private set

    data class Campaign (
        val title: String?,
        val description: String?,
        val link: String?,
        val status: String?
    )

    /**
     * Each prize entry's number array is read before its type is checked, so an entry with an
     * unknown type still has to carry a "numbers" array.
     */
    constructor(rawId: String, jsonPayload: JSONObject) : super(rawId, jsonPayload) {
        try {
            val result = this.result
            title = result.optStringNullable("title")

            // getJSONArray throws when "prizes" is missing, which the catch below turns into a
            // JSONException.
            result.getJSONArray("prizes")?.let {

                (0 until it.length()).forEach { i ->
                    val prize = it.get(i) as JSONObject
                    // A non-object element in "prizes" fails the cast above and so fails the whole
                    // card.
                    val prizeNumbers = getPrizeNumber(prize)
                    if (prizeNumbers != null) {
                        // Types matching none of the four constants are skipped; a repeated type
                        // overwrites the earlier value.
                        prize.optStringNullable("type")?.let { type ->
                            when(type) {
                                // Only the first number is kept here; an empty "numbers" array
                                // makes index 0 throw and fails parsing.
                                PRIZE_TYPE_1 -> prizeType1 = prizeNumbers[0]
                                PRIZE_TYPE_2 -> prizeType2 = prizeNumbers[0]
                                PRIZE_TYPE_3 -> prizeType3 = prizeNumbers
                                PRIZE_TYPE_4 -> prizeType4 = prizeNumbers
                            }
                        }
                    }
                }
            }

            // optString gives "" for absent keys, so Campaign fields are never null when built
            // here.
            result.optJSONObject("campaign")?.let {
                campaign = Campaign(
                    it.optString("title"),
                    it.optString("description"),
                    it.optString("link"),
                    it.optString("status")
                )
            }

            // Read from the "cardNumber" key.
            carrierNum = result.optStringNullable("cardNumber")
        } catch (e: Exception) {
            Log.e("EverydayCard", "json parsing error: ", e)
            throw JSONException("parsing error: " + jsonPayload)
        }
    }

    /**
     * Copies the "numbers" array element by element into an array of the same length, e.g. ["11",
     * "22", "33"] gives a 3-element array.
     */
    private fun getPrizeNumber(prizeJson: JSONObject): Array<String>? {

        // "prizes": [
        //                    {
        //                        "type": "特別獎",
        //                        "numbers": [
        //                            "80677902"
        //                        ]
        //                    }]
        prizeJson.getJSONArray("numbers")?.let { numArr ->
            val prizeNumbers: Array<String> = Array(numArr.length()) { "" }

            for (i in 0 until numArr.length()) {
                prizeNumbers[i] = numArr.getString(i)
            }

            return prizeNumbers
        }

        return null
    }

    /**
     * Requires non-empty title and single-number tiers, and at least one number in each
     * multi-number tier.
     */
    override fun isValidData(): Boolean {
        return !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(prizeType1)
                && !TextUtils.isEmpty(prizeType2)
                && prizeType3 != null && prizeType3!!.isNotEmpty()
                && prizeType4 != null && prizeType4!!.isNotEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || InvoiceCard::class.java != other.javaClass) return false

        // Already guaranteed by the class check, but it lets Kotlin smart-cast other to
        // InvoiceCard.
        if (other !is InvoiceCard) { return false }

        if (if (title != null) title != other.title else other.title != null) return false
        if (if (prizeType1 != null) prizeType1 != other.prizeType1 else other.prizeType1 != null) return false
        if (if (prizeType2 != null) prizeType2 != other.prizeType2 else other.prizeType2 != null) return false
        // contentEquals compares the arrays element by element and treats two null arrays as
        // equal; campaign and carrierNum are not compared.
        return if (!prizeType3.contentEquals(other.prizeType3)) false else prizeType4.contentEquals(other.prizeType4)

    }

    /**
     * Mirrors equals(): array tiers hash by content, and a null array contributes 0.
     */
    override fun hashCode(): Int {
        var result = if (title != null) title!!.hashCode() else 0
        result = 31 * result + if (prizeType1 != null) prizeType1!!.hashCode() else 0
        result = 31 * result + if (prizeType2 != null) prizeType2!!.hashCode() else 0
        result = 31 * result + prizeType3.contentHashCode()
        result = 31 * result + prizeType4.contentHashCode()
        return result
    }

    /**
     * Matched exactly against each prize entry's "type" string.
     */
    companion object {
        private const val PRIZE_TYPE_1 = "特別獎"
        private const val PRIZE_TYPE_2 = "特獎"
        private const val PRIZE_TYPE_3 = "頭獎"
        private const val PRIZE_TYPE_4 = "增開六獎"
    }
}
