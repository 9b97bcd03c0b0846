package com.yahoo.mobile.client.android.abuwebbrowser

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The news story an article belongs to; the browser shows its name in the navigation bar and
 * opens [url] when it is tapped.
 */
@Parcelize
data class WebNewsStory(val id: String, val displayName: String, val url: String) : Parcelable
