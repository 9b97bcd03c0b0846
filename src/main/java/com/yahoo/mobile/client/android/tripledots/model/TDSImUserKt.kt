/*
 * Reads two visibility flags from publicPreferences; a missing map or key counts as false.
 */
@file:JvmName("TDSImUserKt")

package com.yahoo.mobile.client.android.tripledots.model

fun TDSImUser.isFollowerPublic() = publicPreferences?.get("isFollowerPublic") == true
fun TDSImUser.isFollowingPublic() = publicPreferences?.get("isFollowingPublic") == true
