/*
 * Parses a horoscope card from the JSON payload, reading names, dates, four integer scores and
 * lucky fields from the result object inherited from EverydayCard. The same object then goes to
 * setExtension for an optional more link and video block. A failure in the main parse is logged
 * and rethrown as a JSONException carrying the payload, so construction fails. Failures inside the
 * extension are only printed, so fields set before the failure keep their values and later ones
 * stay null. equals and hashCode compare every parsed field plus the video flag.
 */
package com.yahoo.mobile.client.android.home.everydayplus.model

import android.text.TextUtils
import android.util.Log

import com.yahoo.mobile.client.android.home.everydayplus.JSONUtil

import org.json.JSONException
import org.json.JSONObject

class HoroscopeCard @Throws(JSONException::class) constructor(rawId: String, jsonPayload: JSONObject) : EverydayCard(rawId, jsonPayload) {
    /**
     * Set only by setExtension, and true only when a video block exists with a non-null uuid.
     */
    private var hasVideo: Boolean = false

    var more: More? = null
        private set
    var videoUUID: String? = null
        private set
    var videoTitle: String? = null
        private set
    var videoUrl: String? = null
        private set
    var videoPublisher: String? = null
        private set
    var videoMainImageUrl: String? = null
        private set

    var name: String? = null
    var date: String? = null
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
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * follow the declarations above, or their defaults would overwrite the parsed values.
     */
    init {
        try {
            val result = this.result
            // With no result object, every field keeps its default and isValidData returns false.
            if (result != null) {
                name = JSONUtil.getString(result, HoroscopeCard.NAME)
                date = JSONUtil.getString(result, HoroscopeCard.DATE)
                // org.json getInt throws when the key is missing or not numeric, which sends
                // control to the catch below and aborts construction.
                overall = result.getInt(HoroscopeCard.OVERALL)
                money = result.getInt(HoroscopeCard.MONEY)
                love = result.getInt(HoroscopeCard.LOVE)
                business = result.getInt(HoroscopeCard.BUSINESS)
                luckyPerson = JSONUtil.getString(result, HoroscopeCard.LUCKY_PERSON)
                luckyNumber = JSONUtil.getString(result, HoroscopeCard.LUCKY_NUMBER)
                luckyTime = JSONUtil.getString(result, HoroscopeCard.LUCKY_TIME)
                luckyPlace = JSONUtil.getString(result, HoroscopeCard.LUCKY_PLACE)
                comment = JSONUtil.getString(result, HoroscopeCard.COMMENT)
                // Reads the extension from the same result object, so "more" and "video" are
                // siblings of the score keys.
                setExtension(result)
            }
        } catch (e: Exception) {
            Log.e("EverydayCard", "json parsing error: ", e)
            // The new exception holds only the payload text; the original cause is passed only to
            // the log call above.
            throw JSONException("parsing error: $jsonPayload")
        }
    }

    private fun setExtension(extension: JSONObject?) {
        if (extension == null) {
            return
        }
        try {
            val moreObject = extension.optJSONObject(HoroscopeCard.MORE)
            if (moreObject != null) {
                val moreWording = JSONUtil.getString(moreObject, "wording")
                val moreChannelUuid = JSONUtil.getString(moreObject, "channelUuid")
                // Both values come from JSONUtil.getString and are passed to non-null parameters,
                // so a missing key here may throw and is caught here, leaving more null.
                try {
                    more = More(moreWording, moreChannelUuid)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val videoObject = extension.optJSONObject(HoroscopeCard.VIDEO_CONTENT)
            if (videoObject != null) {
                videoUUID = JSONUtil.getString(videoObject, "uuid")
                videoTitle = JSONUtil.getString(videoObject, "title")
                videoUrl = JSONUtil.getString(videoObject, "link")
                videoPublisher = JSONUtil.getString(videoObject, "publisher")
                val videoMainImage = videoObject.optJSONObject("mainImage")
                if (videoMainImage != null) {
                    videoMainImageUrl = JSONUtil.getString(videoMainImage, "originalUrl")
                }
                // Only uuid decides the flag, so a card can report a video while its title, link
                // or image is null.
                hasVideo = videoUUID != null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hasVideo(): Boolean {
        return hasVideo
    }

    /**
     * TextUtils.isEmpty is true for null or zero length; the scores, lucky fields and video are
     * not checked.
     */
    override fun isValidData(): Boolean {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(date) && !TextUtils.isEmpty(comment)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other == null || HoroscopeCard::class.java != other.javaClass) {
            return false
        }
        // other was checked non-null above, so the !! on the next line cannot throw.
        val that = other as HoroscopeCard?
        return overall == that!!.overall && money == that.money && love == that.love && business == that.business && hasVideo == that.hasVideo && name == that.name && date == that.date && luckyPerson == that.luckyPerson && luckyNumber == that.luckyNumber && luckyTime == that.luckyTime && luckyPlace == that.luckyPlace && comment == that.comment && more == that.more && videoUUID == that.videoUUID && videoTitle == that.videoTitle && videoUrl == that.videoUrl && videoPublisher == that.videoPublisher && videoMainImageUrl == that.videoMainImageUrl
    }

    /**
     * Folds the same fields that equals compares, each as 31 * hash + part, with null giving 0;
     * for example null name, null date and overall 3 give 31 * (31 * 0 + 0) + 3 = 3 after three
     * steps, with later steps allowed to wrap on Int overflow.
     */
    override fun hashCode(): Int {
        var hash = name?.hashCode() ?: 0
        hash = 31 * hash + (date?.hashCode() ?: 0)
        hash = 31 * hash + overall
        hash = 31 * hash + money
        hash = 31 * hash + love
        hash = 31 * hash + business
        hash = 31 * hash + (luckyPerson?.hashCode() ?: 0)
        hash = 31 * hash + (luckyNumber?.hashCode() ?: 0)
        hash = 31 * hash + (luckyTime?.hashCode() ?: 0)
        hash = 31 * hash + (luckyPlace?.hashCode() ?: 0)
        hash = 31 * hash + (comment?.hashCode() ?: 0)
        hash = 31 * hash + (more?.hashCode() ?: 0)
        hash = 31 * hash + (videoUUID?.hashCode() ?: 0)
        hash = 31 * hash + (videoTitle?.hashCode() ?: 0)
        hash = 31 * hash + (videoUrl?.hashCode() ?: 0)
        hash = 31 * hash + (videoPublisher?.hashCode() ?: 0)
        hash = 31 * hash + (videoMainImageUrl?.hashCode() ?: 0)
        hash = 31 * hash + if (hasVideo) 1 else 0
        return hash
    }

    /**
     * Compares by value, so two cards with separately parsed More objects compare equal when
     * wording and channelUuid match.
     */
    data class More(val wording: String, val channelUuid: String)

    /**
     * Keys looked up in the result object; "wording", "channelUuid" and the video keys are written
     * inline in setExtension.
     */
    companion object {
        private val HOROSCOPE = "horoscope"
        private val NAME = "name"
        private val DATE = "date"
        private val OVERALL = "overall"
        private val MONEY = "money"
        private val LOVE = "love"
        private val BUSINESS = "business"
        private val LUCKY_PERSON = "luckyPerson"
        private val LUCKY_NUMBER = "luckyNumber"
        private val LUCKY_TIME = "luckyTime"
        private val LUCKY_PLACE = "luckyPlace"
        private val COMMENT = "comment"
        private val MORE = "more"
        private val VIDEO_CONTENT = "video"
    }
}
