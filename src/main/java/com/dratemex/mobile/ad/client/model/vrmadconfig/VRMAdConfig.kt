/*
 * Top-level config whose preroll check passes through the schema to its pods.
 */
package com.dratemex.mobile.ad.client.model.vrmadconfig

data class VRMAdConfig(
    val schema: Schema = Schema()
) {
    fun hasPrerollOpp() = schema.hasPrerollOpp()
}
