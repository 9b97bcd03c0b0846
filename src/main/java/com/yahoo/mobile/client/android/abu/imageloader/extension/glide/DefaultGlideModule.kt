/*
 * Configures the app's Glide instance from ImageLoader.defaultOptions, applying its log level and
 * a disk cache in the app's internal cache directory sized by diskCacheSize.
 */
package com.yahoo.mobile.client.android.abu.imageloader.extension.glide

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.module.AppGlideModule
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader

@GlideModule
@StabilityInferred(parameters = 0)
class DefaultGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val options = ImageLoader.defaultOptions
        builder
            .setLogLevel(options.logLevel)
            .setDiskCache(InternalCacheDiskCacheFactory(context, options.diskCacheSize))
    }

    /**
     * Returning false makes Glide skip modules declared in the AndroidManifest, so those are not
     * applied.
     */
    override fun isManifestParsingEnabled(): Boolean = false
}
