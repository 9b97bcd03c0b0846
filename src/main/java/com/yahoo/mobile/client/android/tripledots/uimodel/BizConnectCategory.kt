/*
 * Holds a business-connect category's optional fields as a Parcelable, and its companion builds an
 * entry whose only value is the localized tds_all string.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import kotlinx.parcelize.Parcelize

@Parcelize
class BizConnectCategory(
    val id: String? = null,
    val name: String? = null,
    val level: String? = null,
    val parentId: String? = null,
    val property: String? = null,
    val region: String? = null,
    val description: String? = null
) : Parcelable {
    companion object {
        /**
         * Only name is set, while id and every other field stay null; the string is resolved each
         * time this runs.
         */
        fun createAllCategory(): BizConnectCategory {
            return BizConnectCategory(name = R.string.tds_all.string())
        }
    }
}
