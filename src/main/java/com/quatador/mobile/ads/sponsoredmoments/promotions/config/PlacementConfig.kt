/*
 * Bundles a context, a placement string, a page-context map and an optional request URL header
 * into a read-only object. It is made either by the public constructor or through Builder, whose
 * setters each return the same Builder so calls chain before build().
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.config

import android.content.Context

class PlacementConfig(
    val context: Context,
    val placement: String,
    val pageContext: Map<String, Any>,
    val requestUrlHeader: String?
) {

    private constructor(builder: Builder) : this(
        builder.context,
        builder.placement,
        builder.pageContext,
        builder.requestUrlHeader
    )

    class Builder() {
        // Must be set before build(), or reading this lateinit property throws
        // UninitializedPropertyAccessException; placement below follows the same rule.
        lateinit var context: Context
        lateinit var placement: String
        // Stays an empty map when pageContext() is never called.
        var pageContext: Map<String, Any> = mutableMapOf()
        var requestUrlHeader: String? = null

        fun context(context: Context) : Builder {
            this.context = context
            return this
        }

        fun placement(placement: String) : Builder {
            this.placement = placement
            return this
        }

        fun pageContext(pageContext: Map<String, Any>) : Builder {
            this.pageContext = pageContext
            return this
        }

        fun requestUrlHeader(requestUrlHeader: String?): Builder {
            this.requestUrlHeader = requestUrlHeader
            return this
        }

        fun build() : PlacementConfig {
            return PlacementConfig(this)
        }
    }
}
