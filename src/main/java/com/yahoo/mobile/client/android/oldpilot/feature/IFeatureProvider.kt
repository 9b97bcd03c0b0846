/*
 * The action gets a Feature, possibly well after the call.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

interface IFeatureProvider {

    fun getFeature(action: (feature: Feature) -> Unit)
}
