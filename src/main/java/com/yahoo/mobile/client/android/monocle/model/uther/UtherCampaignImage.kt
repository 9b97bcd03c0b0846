/*
 * Image entry of three nullable strings, each defaulting to null.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class UtherCampaignImage(
        val xy: String? = null,
        val type: String? = null,
        val url: String? = null
)
