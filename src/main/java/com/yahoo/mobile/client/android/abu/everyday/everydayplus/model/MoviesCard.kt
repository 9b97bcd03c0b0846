/*
 * Parses a movies card from the inherited result JSON: each element of its "movies" array becomes
 * a MovieInfo, and the entries are kept in order in a private list. Callers read an entry's fields
 * by position through the getters, which return an empty string when the position is at or past
 * the end. isValidData reports whether at least one movie was parsed. Equality and hashing of both
 * the card and each entry go by field values only.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.model

import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONException
import org.json.JSONObject

class MoviesCard(rawId: String, jsonPayload: JSONObject) : EverydayCard(rawId, jsonPayload) {
    /**
     * Declared above the init block so the list exists before parsing starts, because Kotlin runs
     * property initializers and init blocks in source order.
     */
    private val movieInfo = ArrayList<MovieInfo>()
    val moviesCount: Int
        get() = movieInfo.size

    /**
     * One movie entry whose fields are read once in init and cannot be reassigned from outside the
     * class.
     */
    class MovieInfo(jsonObject : JSONObject) {
        internal var index: String? = null
            private set
        internal var chineseTitle: String? = null
            private set
        internal var starIcon: String? = null
            private set
        internal var starNumber : String? = null
            private set
        internal var post: String? = null
            private set
        internal var url : String? = null
            private set

        init {
            try {
                index = jsonObject.optStringNullable("index")
                chineseTitle = jsonObject.optStringNullable("chineseTitle")
                starIcon = jsonObject.optStringNullable("starIcon")
                starNumber = jsonObject.optStringNullable("starNumber")
                post = jsonObject.optStringNullable("post")
                // The url field is read from the "mobileUrl" key, not from "url".
                url = jsonObject.optStringNullable("mobileUrl")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as MovieInfo

            if (index != other.index) return false
            if (chineseTitle != other.chineseTitle) return false
            if (starIcon != other.starIcon) return false
            if (starNumber != other.starNumber) return false
            if (url != other.url) return false
            if (post != other.post) return false

            return true
        }

        /**
         * Kotlin's hashCode on a nullable String yields 0 for null, so entries with missing fields
         * still produce a hash.
         */
        override fun hashCode(): Int {
            var result = index.hashCode()
            result = 31 * result + chineseTitle.hashCode()
            result = 31 * result + starIcon.hashCode()
            result = 31 * result + starNumber.hashCode()
            result = 31 * result + post.hashCode()
            result = 31 * result + url.hashCode()
            return result
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MoviesCard

        // List equality compares elements pairwise with MovieInfo.equals, so two cards with the
        // same movies in a different order are not equal.
        if (movieInfo != other.movieInfo) return false

        return true
    }

    override fun hashCode(): Int {
        return movieInfo.hashCode()
    }

    /**
     * For example, with 3 movies, position 3 or higher returns an empty string instead of indexing
     * the list.
     */
    fun getIndex(position: Int): String? {
        return if (movieInfo.size > position) {
            movieInfo[position].index
        } else ""
    }

    fun getChineseTitle(position: Int): String? {
        return if (movieInfo.size > position) {
            movieInfo[position].chineseTitle
        } else ""
    }

    fun getStarIcon(position: Int): String? {
        return if (movieInfo.size > position) {
            movieInfo[position].starIcon
        } else ""
    }

    fun getStarNumber(position: Int): String? {
        return if (movieInfo.size > position) {
            movieInfo[position].starNumber
        } else ""
    }

    fun getPost(position: Int): String? {
        return if (movieInfo.size > position) {
            movieInfo[position].post
        } else ""
    }

    fun getUrl(position: Int): String? {
        return if (movieInfo.size > position) {
            movieInfo[position].url
        } else ""
    }

    /**
     * A card whose movies array is empty is still constructed without error, but it is reported
     * invalid here.
     */
    override fun isValidData(): Boolean {
        return movieInfo.size > 0
    }

    init {
        try {
            // result is inherited and already set, because the superclass constructor finishes
            // before this init block runs.
            val resultArray = result.getJSONArray("movies")
            for (i in 0 until resultArray.length()) {
                val jsonObject = resultArray.get(i) as JSONObject
                movieInfo.add(MovieInfo(jsonObject))
            }
        } catch (e: Exception) {
            Log.e("EverydayCard", "json parsing error: ", e)
            throw JSONException("parsing error: $jsonPayload")
        }
    }
}
