/*
 * Describes one ad placement and the page data sent with it, built through a chained Builder.
 * build() hands the Builder to a private constructor that copies every field into the primary
 * constructor. context and placement are lateinit and must be set first, or build() throws
 * UninitializedPropertyAccessException; every other field defaults to null.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.config

import android.content.Context
import com.quatador.mobile.ads.sponsoredmoments.display.model.request.SiteAttributes

/**
 * Config class describing an ad placement and the page data passed with it.
 */
class DisplayAdPlacementConfig(
        val context: Context,
        val placement: String, // required
        val pageType: String?,
        val pageContentType: String?,
        val pageDesign: String?,
        val productVersion: String?,
        val siteAttributes: SiteAttributes?
){
    /**
     * The lateinit reads of context and placement happen here, which is where a missing required
     * value fails.
     */
    private constructor(builder: Builder) : this(builder.context, builder.placement, builder.pageType,
            builder.pageContentType, builder.pageDesign, builder.productVersion, builder.siteAttributes)

    class Builder{
        lateinit var context: Context
            private set
        lateinit var placement: String
            private set
        var pageType: String? = null
            private set
        var pageContentType: String? = null
            private set
        var pageDesign: String? = null
            private set
        var productVersion: String? = null
            private set
        var siteAttributes: SiteAttributes? = null
            private set

        fun context(context: Context): Builder = this.also { this.context = context}

        fun placement(placement: String): Builder = this.also { this.placement = placement }

        // The optional setters take non-null arguments, so once a value is set it cannot be reset
        // to null through this Builder.
        fun pageType(pageType: String): Builder = this.also { this.pageType = pageType }

        fun pageContentType(pageContentType: String): Builder = this.also { this.pageContentType = pageContentType }

        fun pageDesign(pageDesign: String): Builder = this.also { this.pageDesign = pageDesign }

        fun productVersion(productVersion: String): Builder = this.also { this.productVersion = productVersion }

        fun siteAttributes(siteAttributes: SiteAttributes): Builder = this.also { this.siteAttributes = siteAttributes }

        fun build(): DisplayAdPlacementConfig{
            return DisplayAdPlacementConfig(this)
        }
    }
}
