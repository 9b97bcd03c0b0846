/*
 * Deserializes ad config JSON into VRMAdConfig with Gson; ThunderballAdResolver uses the result to
 * check for a preroll opportunity.
 */
package com.dratemex.mobile.ad.client.resolver_thunderball

import com.google.gson.Gson
import com.dratemex.mobile.ad.client.model.vrmadconfig.VRMAdConfig

internal class VRMAdConfigParser {

    var gson: Gson = Gson()

    fun parse(inputJson: String): VRMAdConfig {
        return gson.fromJson(inputJson, VRMAdConfig::class.java);
    }
}
