/*
 * Turns a follow input into the nested JSON body templateVariableValues.followedItemInput, adding
 * the configured region, the frequency name when one is set and, for cap-term inputs, the term.
 */
@file:JvmName("FollowedItemInputKt")

package com.valsatec.android.podcast.follow.model

import com.valsatec.android.podcast.core.PCTSdk
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun FollowedItemInput.toRequestBody(): JSONObject {
    return JSONObject().apply {
        put("templateVariableValues", JSONObject().apply {
            put("followedItemInput", JSONObject().apply {
                put("id", id)
                put("type", type.value)
                put("region", PCTSdk.sConfig.region.name)
                // A null frequency leaves the key out entirely instead of writing null.
                notificationFrequency?.let { put("notificationFrequency", it.name) }
                if (this@toRequestBody is CapTermFollowedItemInput) {
                    put("term", term)
                }
            })
        })
    }
}
