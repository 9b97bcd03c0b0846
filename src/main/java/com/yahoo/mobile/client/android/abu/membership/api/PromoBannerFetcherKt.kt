/*
 * A banner is active when it has a background image URL and the current epoch second lies strictly
 * between dateStart and dateFinish.
 */
@file:JvmName("PromoBannerFetcherKt")

package com.yahoo.mobile.client.android.abu.membership.api

import com.yahoo.mobile.client.android.abu.membership.model.PromoBanner

fun PromoBanner.isValid(): Boolean {
    val now = System.currentTimeMillis() / 1000
    return backgroundImageURL.isNotEmpty()
            && dateStart < now
            && dateFinish > now
}
