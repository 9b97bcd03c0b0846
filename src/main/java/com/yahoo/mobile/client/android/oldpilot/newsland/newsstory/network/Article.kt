/*
 * An article's id and title as a Parcelable value, able to travel in a Bundle or Intent.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.network

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class Article(
    val id: String,
    val title: String
) : Parcelable
