/*
 * Builds one entity from a JSON object and exposes it both as Meta and as IFollowItem. Plain
 * fields are read straight from the JSON. Banners, avatar and follow state are first gathered into
 * a CategoryInfo, and the follow properties then read back from it. Only "id" and "type" are
 * required: getString throws when either is missing.
 */
package com.yahoo.mobile.client.android.apactv.model.stream

import com.yahoo.mobile.client.android.apactv.common.follow.IFollowItem
import com.yahoo.mobile.client.android.apactv.model.Image
import com.yahoo.mobile.client.android.apactv.subscription.NotiFrequency
import org.json.JSONObject

class EntityMeta(jsonObject: JSONObject) : Meta, IFollowItem {
    override val id: String = jsonObject.getString("id")
    override val type: String = jsonObject.getString("type")
    override val title: String = jsonObject.optString("title")
    override val link: String = jsonObject.optString("link")
    override val followingCount = jsonObject.optInt("following_count", 0)
    override val name: String = title
    val thumbnail: String = jsonObject.optString("thumbnail")
    /**
     * optString yields an empty string for a missing key, so this is never null despite the
     * nullable type.
     */
    val description: String? = jsonObject.optString("description")
    val messageCount = jsonObject.optInt("message_count", 0)

    /**
     * Each banner or avatar that fails to parse has its stack trace printed and is skipped, so one
     * bad image does not abort the whole entity.
     */
    val category: CategoryInfo = CategoryInfo(
        jsonObject.optJSONObject("category")?.optString("id", "") ?: "",
        jsonObject.optJSONObject("category")?.optString("name", "") ?: ""
    ).apply {
        jsonObject.optJSONObject("pc_banner")?.let { imageObject ->
            try {
                pcBanner = Image(imageObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        jsonObject.optJSONObject("mobile_banner")?.let { imageObject ->
            try {
                mobileBanner = Image(imageObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        jsonObject.optJSONObject("avatar")?.let { imageObject ->
            try {
                avatar = Image(imageObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        followingCount = jsonObject.optInt("following_count", 0)
        // Follow state is written only when "following_status" exists; missing keys inside it fall
        // back to not followed and to NotiFrequency.UNKNOW's name.
        jsonObject.optJSONObject("following_status")?.apply {
            isFollowed = this.optBoolean("is_followed", false)
            notiFrequency = optString("notification_frequency", NotiFrequency.UNKNOW.name)
        }
    }

    override val notiFrequency: String
        get() = category.notiFrequency

    override val isFollowed: Boolean
        get() = category.isFollowed

    val brandLogo = category.pcBanner
    val banner = category.mobileBanner
    val avatar = category.avatar
    /**
     * Uses the avatar image URL, falling back to thumbnail when no avatar was parsed.
     */
    override val itemAvatar: String get() = avatar?.originImagUrl ?: thumbnail

    val categoryIds: Array<String>? = jsonObject.optJSONArray("category_ids")?.getStringArray()

    val ecExtensionInfo: ECExtensionInfo? = jsonObject.optJSONObject("ec_extension")?.run {
        ECExtensionInfo.parse(this)
    }
}
