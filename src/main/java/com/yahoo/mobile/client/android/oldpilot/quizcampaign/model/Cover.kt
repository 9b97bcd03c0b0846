/*
 * Holds a quiz cover's HTML page and background URLs, plus the share title and share link. It is
 * Parcelable so it can be passed between Android components.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Cover(
    val coverHtmlUrl: String,
    val backgroundUrl: String,
    val shareUrl: String = "https://go.onelink.me/ONELINK_TEMPLATE_ID?pid=editorial&c=HK_Acquisition_YMktg_922_appshare_&af_sub1=Acquisition&af_sub2=HK_YMktg&af_sub3=&af_sub4=922&af_sub5=appshare__Banner_",
    val shareTitle: String
) : Parcelable
