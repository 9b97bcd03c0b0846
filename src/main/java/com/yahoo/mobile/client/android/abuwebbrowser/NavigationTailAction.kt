package com.yahoo.mobile.client.android.abuwebbrowser

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * An extra button at the end of the browser's navigation bar.
 *
 * @param iconResId the button's icon.
 * @param link what the button opens.
 * @param useLinkInterceptor true to open [link] through the host app's
 * [AbuWebBrowserConfiguration.linkInterceptor] (app screens, deep links); false to load it in the
 * browser.
 * @param trackingName names the button in the click log.
 * @param hintText shown once under the button when not null.
 */
@Parcelize
data class NavigationTailAction(
    @DrawableRes val iconResId: Int,
    val link: String,
    val useLinkInterceptor: Boolean,
    val trackingName: String,
    val hintText: String?
) : Parcelable
