/*
 * Builds a card model from the movies array of its parsed payload, turning each element into a
 * MovieInfo whose strings are read by key. All parsing runs in the constructor, and any failure
 * there is logged and rethrown as JSONException. Position-based getters then read single fields
 * for display, and equality and hashing depend only on the parsed movie list.
 */
package com.yahoo.mobile.client.android.home.everydayplus.model

import com.yahoo.mobile.client.android.home.everydayplus.JSONUtil
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONException
import org.json.JSONObject

class MoviesCard
@Throws(JSONException::class)
constructor(rawId: String, jsonPayload: JSONObject) : EverydayCard(rawId, jsonPayload) {


    // Filled once in init, in the same order as the payload array.
    private val movieInfo = arrayListOf<MovieInfo>()

    init {
        try {
            // result comes from EverydayCard. A missing movies key, a non-object element or any
            // other error is caught below.
            val movies = result.getJSONArray("movies")
            for ( i in 0..movies.length()-1){
                val movie = movies.get(i) as JSONObject
                movieInfo.add(MovieInfo(movie))
            }
        } catch (e: Exception) {
            Log.e("EverydayCard", "json parsing error: ", e)
            // The message carries the whole payload.
            throw JSONException("parsing error: " + jsonPayload)
        }

    }

    // Each getter returns "" for a position at or beyond the movie count, and null for a field
    // that was never read. Position must not be negative, because a negative value passes the size
    // check and reaches the list lookup.
    fun getIndex(position: Int):String? {
        return if (movieInfo.size > position)
            movieInfo[position].index
        else ""
    }
    fun getPost(position: Int):String? {
        return if (movieInfo.size > position)
            movieInfo[position].post
        else ""
    }

    fun getStarIcon(position: Int):String? {
        return if (movieInfo.size > position)
            movieInfo[position].starIcon
        else ""
    }
    fun getStarNumber(position: Int):String? {
        return if (movieInfo.size > position)
            movieInfo[position].starNumber
        else ""
    }
    fun getChineseTitle(position: Int):String? {
        return if (movieInfo.size > position)
            movieInfo[position].chineseTitle
        else ""
    }
    fun getUrl(position: Int):String? {
        return if (movieInfo.size > position)
            movieInfo[position].url
        else ""
    }

    fun getMoviesCount() = movieInfo.size
    // The card is valid only when at least one movie was parsed.
    override fun isValidData(): Boolean {
        return getMoviesCount() > 0
    }

    // Only an object of exactly this class with an equal movie list is equal. rawId and base-class
    // state are not compared.
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other != null && MoviesCard::class.java == other.javaClass) {
            val that = other as MoviesCard?
            movieInfo == that!!.movieInfo
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return movieInfo.hashCode()
    }

    // Holds one movie's display strings, which only this init can set.
    class MovieInfo constructor( jsonObject: JSONObject){
        internal var index: String? = null
            private set
        internal var chineseTitle: String? = null
            private set
        internal var starIcon: String? = null
            private set
        internal var starNumber: String? = null
            private set
        internal var post: String? = null
            private set
        internal var url: String? = null
            private set

        init {
            try {
                 index      = JSONUtil.getString(jsonObject,"index")
                 chineseTitle   = JSONUtil.getString(jsonObject,"chineseTitle")
                 starIcon   = JSONUtil.getString(jsonObject,"starIcon")
                 starNumber = JSONUtil.getString(jsonObject,"starNumber")
                 post   = JSONUtil.getString(jsonObject,"post")
                 // The link is read from the mobileUrl key.
                 url    = JSONUtil.getString(jsonObject,"mobileUrl")
            } catch (e : JSONException) {
                // Reading stops at the first key that throws, so earlier fields keep their values
                // and later ones stay null.
                e.printStackTrace()
            }
        }
        override fun equals(other: Any?): Boolean {

            return if (this === other) {
                true
            } else if (other != null && MovieInfo::class.java == other.javaClass) {
                val that = other as MovieInfo?
                index == that!!.index &&
                        chineseTitle == that!!.chineseTitle &&
                        starIcon == that!!.starIcon &&
                        starNumber == that!!.starNumber &&
                        url == that!!.url &&
                        post == that!!.post
            } else {
                false
            }
        }

        /**
         * Combines the same six fields as equals with multiplier 31, with a null field counting as
         * 0, so equal objects get equal hashes.
         */
        override fun hashCode(): Int {
            var result = if (index != null) index!!.hashCode() else 0
            result = 31 * result + if (chineseTitle != null) chineseTitle!!.hashCode() else 0
            result = 31 * result + if (starIcon != null) starIcon!!.hashCode() else 0
            result = 31 * result + if (starNumber != null) starNumber!!.hashCode() else 0
            result = 31 * result + if (post != null) post!!.hashCode() else 0
            result = 31 * result + if (url != null) url!!.hashCode() else 0
            return result
        }
    }
}
