/*
 * Maps PapiImUser records into TDSImUser values, copying most fields directly. User attributes
 * arrive as a JSON string and are parsed by a Gson instance that has UserAttributesSerializer
 * registered for List<TDSUserAttributes>. serializeUserAttributes runs that same adapter in the
 * other direction, so both paths share one format. toImUsers applies toImUser to every user in a
 * list response.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.tripledots.model.ImUsers
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiImUser
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiImUserList
import com.yahoo.mobile.client.android.tripledots.model.typeadapter.UserAttributesSerializer

class PapiImUserConverter {

    /**
     * TypeToken captures the full generic type because the adapter is registered for exactly this
     * type. Both toJson and fromJson pass this type, which is how Gson picks that adapter.
     */
    private val userAttributesType = object : TypeToken<List<TDSUserAttributes>>() {}.type
    private val gson = GsonBuilder()
        .registerTypeAdapter(userAttributesType, UserAttributesSerializer())
        .create()

    fun serializeUserAttributes(list: List<TDSUserAttributes>): String =
        gson.toJson(list, userAttributesType)

    /**
     * Malformed JSON makes Gson throw, and the exception propagates out of toImUser because
     * nothing here catches it.
     */
    private fun deserializeUserAttributes(userAttributes: String): List<TDSUserAttributes> =
        gson.fromJson(userAttributes, userAttributesType)

    /**
     * Returns null when the user has no background image. Otherwise it copies the pixelframe id
     * and the url.
     */
    private fun PapiImUser.convertBackgroundImage(): TDSImUser.BackgroundImage? =
        backgroundImage?.let {
            TDSImUser.BackgroundImage(
                it.pixelframeId,
                it.url
            )
        }

    fun toImUser(papiImUser: PapiImUser): TDSImUser =
        TDSImUser(
            userId = papiImUser.userId,
            avatarUrl = papiImUser.avatarUrl,
            nickname = papiImUser.nickname,
            welcome = papiImUser.welcome,
            userAttributes = papiImUser.userAttributes?.let { deserializeUserAttributes(it) },
            guidMigration = papiImUser.guidMigration,
            description = papiImUser.description,
            profileId = papiImUser.profileId,
            hashtags = papiImUser.hashtags,
            backgroundImage = papiImUser.convertBackgroundImage(),
            privacyPreferences = papiImUser.privacyPreferences,
            publicPreferences = papiImUser.publicPreferences,
            friendCount = papiImUser.friendCount,
            followerCount = papiImUser.followerCount,
            followingCount = papiImUser.followingCount,
        )

    /**
     * A null users list stays null in ImUsers rather than becoming empty.
     */
    private fun PapiImUserList.convertUsers(): List<TDSImUser>? =
        users?.map { toImUser(it) }

    fun toImUsers(papiImUserList: PapiImUserList): ImUsers =
        ImUsers(papiImUserList.convertUsers())
}
