/*
 * Holds the profile settings values as a Parcelable; @Parcelize generates the parceling code,
 * while backgroundImage and preferences are mutable and default to null.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class C2cProfileSettingsState(
    val nickname: String?,
    val profileId: String,
    val introduction: String,
    val tags: List<String>,
    val enableModifyProfileId: Boolean,
    val avatarUrl: String,
    var backgroundImage: C2cProfileBackgroundImage? = null,
    var preferences: Map<String, Boolean>? = null
) : Parcelable
