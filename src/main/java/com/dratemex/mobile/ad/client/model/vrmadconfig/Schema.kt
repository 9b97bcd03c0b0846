/*
 * True when any pod reports a preroll opportunity; an empty pod list gives false.
 */
package com.dratemex.mobile.ad.client.model.vrmadconfig

data class Schema(
    val pods: List<Pod> = listOf()
) {
    fun hasPrerollOpp() = pods.any { it.hasPrerollOpp() }
}
