/*
 * Maps a PWAppAuthProfile field by field into IDB2BProfile, renaming updated_at to updatedAt; Java
 * calls it through IDB2BProfileKt.
 */
@file:JvmName("IDB2BProfileKt")

package com.yahoo.mobile.client.android.abu.common.idb2b

import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.PWAppAuthProfile

fun PWAppAuthProfile.toIDB2BProfile() = IDB2BProfile(sub, updated_at, name, givenName, familyName, email)
