/*
 * Registry that holds one feature cue configuration for each pairing of app property and cue type,
 * kept in a process-wide map.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.monocle.MNCAppProperty

object MNCFeatureCueManager {

    private val configMap = mutableMapOf<String, MNCFeatureCueConfiguration>()

    /**
     * Builds the key from both enum names, for example Sas with PromoButton gives
     * "Sas:PromoButton", so each pair maps to at most one configuration and setting it again
     * replaces the old one.
     */
    private fun configKey(property: MNCAppProperty, type: MNCFeatureCueType) = "${property.name}:${type.name}"

    internal fun getConfig(property: MNCAppProperty, type: MNCFeatureCueType) = configMap[configKey(property, type)]

    fun removeConfig(property: MNCAppProperty, type: MNCFeatureCueType) {
        configMap.remove(configKey(property, type))
    }

    fun setConfig(property: MNCAppProperty, type: MNCFeatureCueType, config: MNCFeatureCueConfiguration) {
        configMap[configKey(property, type)] = config
    }
}
