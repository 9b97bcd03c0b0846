/*
 * Collects each image's origin URL from `imageList` into a new list, in order.
 */
package com.yahoo.mobile.client.android.apactv

import com.yahoo.mobile.client.android.apactv.model.Images

fun Images.getUrlList(): List<String> = mutableListOf<String>().apply {
    imageList.forEach { this.add(it.originImagUrl) }
}
