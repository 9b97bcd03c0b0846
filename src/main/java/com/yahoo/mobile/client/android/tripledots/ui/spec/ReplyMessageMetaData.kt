/*
 * Holds the description and the optional image, given by URL or drawable resource, for a reply
 * preview.
 */
package com.yahoo.mobile.client.android.tripledots.ui.spec

import androidx.annotation.DrawableRes

class ReplyMessageMetaData(val description: String?, val imageUrl: String? = null, @DrawableRes val imageResourceId: Int? = null)
