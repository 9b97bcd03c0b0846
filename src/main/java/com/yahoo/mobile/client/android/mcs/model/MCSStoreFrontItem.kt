/*
 * Storefront product entry whose pid is url's gdid query parameter, null if absent.
 */
package com.yahoo.mobile.client.android.mcs.model

import android.net.Uri

class MCSStoreFrontItem(val itemDesc: String?, val pic: String?, val url: String?, val itemPrice: String?) {

    val pid: String?
        get() = url?.let { Uri.parse(it).getQueryParameter("gdid") }
}
