/*
 * Holds app-wide image defaults as mutable properties: drawable resource ids, a log level and a
 * disk cache size. Each has a setter that returns this same instance through apply, so calls can
 * be chained before ImageLoader.setup installs the instance.
 */
package com.yahoo.mobile.client.android.abu.imageloader

import androidx.annotation.DrawableRes

class GlobalOptions {

    @DrawableRes var defaultErrorRes: Int = 0
    @DrawableRes var defaultErrorSmallRes: Int = 0
    @DrawableRes var defaultPlaceHolderRes: Int = 0
    @DrawableRes var defaultFallbackBackgroundRes: Int = 0

    var logLevel: Int = 4

    var diskCacheSize: Long = 262144000L

    fun setDefaultDiskCacheSize(cacheSize: Long) = apply {
        diskCacheSize = cacheSize
    }

    /**
     * Despite its name, this writes defaultErrorRes. Only the background has a fallback field of
     * its own.
     */
    fun setDefaultFallback(resId: Int) = apply {
        defaultErrorRes = resId
    }

    fun setDefaultFallbackBackground(@DrawableRes drawable: Int) = apply {
        defaultFallbackBackgroundRes = drawable
    }

    fun setDefaultFallbackSmall(resId: Int) = apply {
        defaultErrorSmallRes = resId
    }

    fun setDefaultLogLevel(logLevel: Int) = apply {
        this.logLevel = logLevel
    }

    fun setDefaultPlaceHolder(resId: Int) = apply {
        defaultPlaceHolderRes = resId
    }
}
