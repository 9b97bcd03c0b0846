/*
 * Declares the hosts a subclass must supply for membership, task, web-page and terms-of-service
 * endpoints, and offers a region-filling helper for URL patterns.
 */
package com.yahoo.mobile.client.android.abu.membership

import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.mobile.client.android.abu.common.CommonModule

import java.util.Locale

@StabilityInferred(parameters = 1)
abstract class AbstractMembershipHostProvider {

    abstract val membershipApiHost: String
    abstract val tasksApiHost: String
    abstract val webPageHost: String
    abstract val aTosPageHost: String
    abstract val aTosApiHost: String

    /**
     * Replaces every {region} with the current app region's name lowercased in Locale.US, so
     * region XY gives xy.
     */
    fun formatRegion(urlPattern: String): String =
        urlPattern.replace(
            REGION_PLACEHOLDER,
            CommonModule.app.region.name
                .lowercase(Locale.US)
        )
}
