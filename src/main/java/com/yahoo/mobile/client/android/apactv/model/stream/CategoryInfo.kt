/*
 * Models a category with follow state, banners, an avatar and its most-followed entities. parse
 * builds it from JSON and CREATOR restores it from a Parcel. parse requires only id and name;
 * every other field keeps its default when missing. The Parcel constructor and writeToParcel must
 * agree on field order. promotion and mostFollowedEntities are not written to the Parcel, so after
 * a round trip promotion is null, the list is empty and isHighlight is false.
 */
package com.yahoo.mobile.client.android.apactv.model.stream

import android.os.Parcel
import android.os.Parcelable

import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem
import com.yahoo.mobile.client.android.apactv.model.Image
import com.yahoo.mobile.client.android.apactv.subscription.NotiFrequency

import org.json.JSONObject

class CategoryInfo(val id: String, val name: String) : Info(), Parcelable {

    /**
     * Each constant carries the string form given in its constructor argument, for example
     * "most-followed-all-time".
     */
    enum class Ranking(val value: String) {
        MOST_FOLLOWED_ALL_TIME("most-followed-all-time"),
        MOST_FOLLOWED_PERIOD("most-followed-period")
    }

    /**
     * Recomputed on every read, so it tracks promotion directly. It is true only when promotion
     * equals "highlight".
     */
    var isHighlight: Boolean = false
        get() = HIGHLIGHT == promotion
        private set

    var promotion: String? = null
    var showRank: Boolean = false
    var entityCount: Int = 0
    var pcBanner: Image? = null
    var mobileBanner: Image? = null
    var avatar: Image? = null
    var followingCount: Int = 0
    var isFollowed: Boolean = false
    /**
     * Defaults to NEVER here, and parse uses the same fallback when "following_status" lacks a
     * frequency.
     */
    var notiFrequency: String = NotiFrequency.NEVER.name
    var mostFollowedEntities: MutableList<FollowItem> = mutableListOf()

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null id, name or frequency
     * becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
        // A byte of 1 was written for true, so any non-zero byte reads back as true.
        showRank = parcel.readByte() != 0.toByte()
        entityCount = parcel.readInt()
        pcBanner = parcel.readParcelable(Image::class.java.classLoader)
        mobileBanner = parcel.readParcelable(Image::class.java.classLoader)
        avatar = parcel.readParcelable(Image::class.java.classLoader)
        followingCount = parcel.readInt()
        isFollowed = parcel.readByte() != 0.toByte()
        notiFrequency = parcel.readString() ?: ""
    }

    companion object {

        const val HIGHLIGHT = "highlight"

        @JvmStatic
        fun parse(jsonObj: JSONObject) : CategoryInfo {
            val id = jsonObj.getString("id")
            val name = jsonObj.getString("name")
            val category = CategoryInfo(id, name)
            // Missing numeric and boolean keys fall back to false and 0 rather than throwing.
            category.showRank = jsonObj.optBoolean("show_rank", false)
            category.entityCount = jsonObj.optInt("entity_count", 0)
            // The null fallback leaves promotion null when the key is absent, which keeps
            // isHighlight false.
            category.promotion = jsonObj.optString("promotion", null)

            // Each image block is optional. If Image construction throws, the error is printed and
            // the field stays null instead of failing the whole parse.
            jsonObj.optJSONObject("pc_banner")?.let {
                try {
                    category.pcBanner = Image(it)
                } catch (e: Exception) {
                     e.printStackTrace()
                }
            }

            jsonObj.optJSONObject("mobile_banner")?.let {
                try {
                    category.mobileBanner = Image(it)
                } catch (e: Exception) {
                     e.printStackTrace()
                }
            }

            jsonObj.optJSONObject("avatar")?.let {
                try {
                    category.avatar = Image(it)
                } catch (e: Exception) {
                     e.printStackTrace()
                }
            }

            category.followingCount = jsonObj.optInt("following_count", 0)

            // Without this object, isFollowed stays false and notiFrequency stays NEVER.
            jsonObj.optJSONObject("following_status")?.let {
                category.isFollowed = it.optBoolean("is_followed", false)
                category.notiFrequency = it.optString("notification_frequency", NotiFrequency.NEVER.name)
            }

            val mostFollowedEntitiesJson = jsonObj.optJSONArray("most_followed_entities")
            mostFollowedEntitiesJson?.let {
                for (i in 0 until it.length()) {
                    // Entries that are not JSON objects are skipped, so the list can end up
                    // shorter than the array.
                    it.optJSONObject(i)?.let { json ->
                        category.mostFollowedEntities.add(FollowItem(json))
                    }
                }
            }
            return category
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CategoryInfo> {
            override fun createFromParcel(parcel: Parcel): CategoryInfo {
                return CategoryInfo(parcel)
            }

            override fun newArray(size: Int): Array<CategoryInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The write order must match the Parcel constructor's read order. For example, swapping the
     * two ints would put followingCount into entityCount.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeByte(if (showRank) 1 else 0)
        parcel.writeInt(entityCount)
        parcel.writeParcelable(pcBanner, flags)
        parcel.writeParcelable(mobileBanner, flags)
        parcel.writeParcelable(avatar, flags)
        parcel.writeInt(followingCount)
        parcel.writeByte(if (isFollowed) 1 else 0)
        parcel.writeString(notiFrequency)
    }

    override fun describeContents(): Int {
        return 0
    }
}
