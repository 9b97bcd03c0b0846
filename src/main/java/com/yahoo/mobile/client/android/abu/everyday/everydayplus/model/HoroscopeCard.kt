/*
 * Parses a daily horoscope entry from the card's JSON result: name, date, four integer ratings,
 * lucky details and a comment, plus an optional "more" link and an optional video block. Required
 * fields are read in the constructor, and any failure there becomes a JSONException carrying the
 * whole payload. The optional blocks are read afterwards by setExtension, whose own catch keeps a
 * bad extension from failing the card. Validity, equality and hashing all work on the parsed
 * fields, and hasVideo is derived from the video uuid rather than read from JSON.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.model

import android.text.TextUtils
import android.util.Log
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONException
import org.json.JSONObject

class HoroscopeCard : EverydayCard {
    /**
     * Keys looked up in the result object; HOROSCOPE is not read anywhere in this class.
     */
    companion object {
        private const val HOROSCOPE = "horoscope"

        private const val NAME = "name"
        private const val DATE = "date"
        private const val OVERALL = "overall"

        private const val MONEY = "money"
        private const val LOVE = "love"
        private const val BUSINESS = "business"
        private const val LUCKY_PERSON = "luckyPerson"
        private const val LUCKY_NUMBER = "luckyNumber"
        private const val LUCKY_TIME = "luckyTime"
        private const val LUCKY_PLACE = "luckyPlace"
        private const val COMMENT = "comment"
        private const val MORE = "more"
        private const val VIDEO_CONTENT = "video"
    }

    var name: String? = null
    var date: String? = null
    /**
     * The four ratings come from getInt, so they are required: a missing or non-integer value
     * fails the whole card.
     */
    var overall: Int = 0
        private set
    var money: Int = 0
        private set
    var love: Int = 0
        private set
    var business: Int = 0
        private set
    var luckyPerson: String? = null
        private set
    var luckyNumber: String? = null
        private set
    var luckyTime: String? = null
        private set
    var luckyPlace: String? = null
        private set
    var comment: String? = null
    /**
     * Set only when the result holds a "more" object.
     */
    var more: More? = null // may be null
        private set
    // may be null
    var videoUUID: String? = null
        private set
    // may be null
    var videoTitle: String? = null
        private set
    // may be null
    var videoUrl: String? = null
        private set
    // may be null
    var videoPublisher: String? = null
        private set
    // may be null
    var videoMainImageUrl: String? = null
        private set
    /**
     * True only when the video block exists and has a non-null uuid; exposed through hasVideo().
     */
    private var hasVideo: Boolean = false

    constructor(rawId: String, jsonPayload: JSONObject) : super(rawId, jsonPayload) {
        try {
            // When result is null, nothing is read and every field keeps its default, so
            // isValidData() reports false.
            result?.let { result ->
                name = result.optStringNullable(NAME)
                date = result.optStringNullable(DATE)
                overall = result.getInt(OVERALL)

                money = result.getInt(MONEY)
                love = result.getInt(LOVE)
                business = result.getInt(BUSINESS)
                luckyPerson = result.optStringNullable(LUCKY_PERSON)
                luckyNumber = result.optStringNullable(LUCKY_NUMBER)
                luckyTime = result.optStringNullable(LUCKY_TIME)
                luckyPlace = result.optStringNullable(LUCKY_PLACE)
                comment = result.optStringNullable(COMMENT)

                // Runs last, so the required fields are already set even if the optional blocks
                // are broken.
                setExtension(result)
            }
        } catch (e: Exception) {
            // Every failure above, including a getInt on a missing key, is logged and rethrown as
            // a JSONException.
            Log.e("EverydayCard", "json parsing error: ", e)
            throw JSONException("parsing error: $jsonPayload")
        }
    }

    /**
     * Only name, date and comment are checked; TextUtils.isEmpty treats null and "" alike.
     */
    override fun isValidData(): Boolean {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(date) && !TextUtils.isEmpty(comment)
    }

    /**
     * Compares by value, so two cards with separately parsed More objects compare equal when
     * wording and channelUuid match.
     */
    data class More(val wording: String, val channelUuid: String)

    /**
     * Catches its own errors, so a failure part-way leaves the fields assigned so far in place.
     */
    private fun setExtension(extension: JSONObject?) {
        extension?.let {
            try {
                it.optJSONObject(MORE)?.let { moreObject ->
                    val moreWording = moreObject.optString("wording")
                    // optString yields "" for a missing key, so a "more" object with no keys still
                    // produces More("", "").
                    val channelUuid = moreObject.optString("channelUuid")

                    more = More(moreWording, channelUuid)
                }

                // video support
                it.optJSONObject(VIDEO_CONTENT)?.let { videoObject ->
                    videoUUID = videoObject.optStringNullable("uuid")
                    // Each video field may be null independently; only the uuid decides hasVideo.
                    videoTitle = videoObject.optStringNullable("title")
                    videoUrl = videoObject.optStringNullable("link")
                    videoPublisher = videoObject.optStringNullable("publisher")
                    // Without a "mainImage" object, videoMainImageUrl stays null.
                    videoObject.optJSONObject("mainImage")?.let { videoMainImageUrl = it.optStringNullable("originalUrl") }
                    hasVideo = videoUUID != null
                }
            } catch (e: Exception) {
                // Errors here are printed and swallowed rather than thrown.
                e.printStackTrace()
            }

        }
    }

    /**
     * Compares only the fields declared in this class, not anything held by EverydayCard.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so an instance of a subclass never equals a HoroscopeCard.
        if (other == null || HoroscopeCard::class.java != other.javaClass) return false

        val that = other as HoroscopeCard?

        if (overall != that!!.overall) return false
        if (money != that.money) return false
        if (love != that.love) return false
        if (business != that.business) return false
        if (hasVideo != that.hasVideo) return false
        if (if (name != null) name != that.name else that.name != null) return false
        if (if (date != null) date != that.date else that.date != null) return false
        if (if (luckyPerson != null) luckyPerson != that.luckyPerson else that.luckyPerson != null) return false
        if (if (luckyNumber != null) luckyNumber != that.luckyNumber else that.luckyNumber != null) return false
        if (if (luckyTime != null) luckyTime != that.luckyTime else that.luckyTime != null) return false
        if (if (luckyPlace != null) luckyPlace != that.luckyPlace else that.luckyPlace != null) return false
        if (if (comment != null) comment != that.comment else that.comment != null) return false
        if (if (more != null) more != that.more else that.more != null) return false
        if (if (videoUUID != null) videoUUID != that.videoUUID else that.videoUUID != null) return false
        if (if (videoTitle != null) videoTitle != that.videoTitle else that.videoTitle != null) return false
        if (if (videoUrl != null) videoUrl != that.videoUrl else that.videoUrl != null) return false
        if (if (videoPublisher != null) videoPublisher != that.videoPublisher else that.videoPublisher != null) return false
        if (if (videoMainImageUrl != null) videoMainImageUrl != that.videoMainImageUrl else that.videoMainImageUrl != null) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same fields equals() compares, multiplying by 31 per step; with all strings
        // null, overall 3 and everything else zero or false, this gives 3 after overall and 3 *
        // 31^14 (with Int overflow) at the end.
        var result = if (name != null) name!!.hashCode() else 0
        result = 31 * result + if (date != null) date!!.hashCode() else 0
        result = 31 * result + overall
        result = 31 * result + money
        result = 31 * result + love
        result = 31 * result + business
        result = 31 * result + if (luckyPerson != null) luckyPerson!!.hashCode() else 0
        result = 31 * result + if (luckyNumber != null) luckyNumber!!.hashCode() else 0
        result = 31 * result + if (luckyTime != null) luckyTime!!.hashCode() else 0
        result = 31 * result + if (luckyPlace != null) luckyPlace!!.hashCode() else 0
        result = 31 * result + if (comment != null) comment!!.hashCode() else 0
        result = 31 * result + if (more != null) more!!.hashCode() else 0
        result = 31 * result + if (videoUUID != null) videoUUID!!.hashCode() else 0
        result = 31 * result + if (videoTitle != null) videoTitle!!.hashCode() else 0
        result = 31 * result + if (videoUrl != null) videoUrl!!.hashCode() else 0
        result = 31 * result + if (videoPublisher != null) videoPublisher!!.hashCode() else 0
        result = 31 * result + if (videoMainImageUrl != null) videoMainImageUrl!!.hashCode() else 0
        result = 31 * result + if (hasVideo) 1 else 0
        return result
    }

    /**
     * Read-only view of the flag set during parsing.
     */
    fun hasVideo(): Boolean {
        return hasVideo
    }
}
