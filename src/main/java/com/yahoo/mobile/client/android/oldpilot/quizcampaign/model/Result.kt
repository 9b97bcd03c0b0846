/*
 * Holds one quiz outcome as a Parcelable so it can travel between Android components: its result
 * images, a share link with a fixed default, a share title and share button text.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Result(
    val images: List<ResultImage> = emptyList(),
    val shareUrl: String = "https://go.onelink.me/ONELINK_TEMPLATE_ID?pid=editorial&c=HK_Acquisition_YMktg_922_appshare_&af_sub1=Acquisition&af_sub2=HK_YMktg&af_sub3=&af_sub4=922&af_sub5=appshare__Banner_",
    val shareTitle: String,
    val shareButtonTxt: String = ""
) : Parcelable
