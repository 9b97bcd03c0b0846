/*
 * Holds a channel category's name, id, flags, notification settings and suggested hashtags, with
 * every value nullable and defaulting to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor for this
 * class.
 */
data class PapiCategory(
    val id: String? = null,
    val name: String? = null,
    val isAdmin: Boolean? = null,
    val isAnonymous: Boolean? = null,
    val isHashtagFromDesc: Boolean? = null,
    val needSmp: Boolean? = null,
    val subGroupOnly: Boolean? = null,
    val notification: PapiCategoryNotification? = null,
    val recommendHashtags: List<String>? = null)
