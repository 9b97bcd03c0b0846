/*
 * Parses and holds a data-purge instruction from JSON. from() checks the keys in a fixed order:
 * id, active, objects, then android.versionThreshold min and max. At the first failure it logs the
 * key and reason through logPurgeError and returns null. toString writes the same layout back, so
 * a serialized instance can be parsed again by from().
 */
package com.quatador.mobile.privacy

import org.json.JSONArray
import org.json.JSONObject

/**
 * Instances from from() always have active true, a non-blank id and versions, and objects
 * containing "ALL" in any case. The constructor itself checks none of this.
 */
class PurgeConfig(
    val id: String,
    val active: Boolean,
    val objects: ArrayList<String>,
    val minVersion: String,
    val maxVersion: String
) {

    companion object {

        private fun logPurgeError(json: JSONObject, key: String?, message: String?) {
            PrivacyLogger.d(PurgeConfig::class.java.simpleName, JSONObject().apply {
                put("error", JSONObject().apply {
                    put("at_key", key)
                    put("message", message)
                })
                // The whole input object goes into the log line next to the failing key and
                // message.
                put("purge_obj", json)
            }.toString())
        }

        fun from(json: JSONObject?): PurgeConfig? {
            if (json != null) {
                // Set before each read, so the catch block reports the key whose read threw. A
                // missing "android" or "versionThreshold" object is reported under "min".
                var atKey: String? = null
                try {
                    atKey = "id"
                    val id = json.getString(atKey)
                    // The literal text "null", in any case, is rejected the same way as a blank
                    // id.
                    if (id.isNullOrBlank() || id.equals("null", ignoreCase = true)) {
                        logPurgeError(json, atKey, "Invalid id")
                        return null
                    }
                    atKey = "active"
                    val active = json.getBoolean(atKey)
                    if (!active) {
                        logPurgeError(json, atKey, "Purge is not active")
                        return null
                    }
                    atKey = "objects"
                    val objectsJson = json.getJSONArray(atKey)
                    // An empty array is rejected here, before any element is read.
                    if (objectsJson.length() <= 0) {
                        logPurgeError(json, atKey, "Invalid objects")
                        return null
                    }
                    val objects = arrayListOf<String>()
                    for (i in 0 until objectsJson.length()) {
                        val object1: String = objectsJson.getString(i)
                        objects.add(object1)
                    }
                    if (objects.isNotEmpty()) {
                        // The match ignores case, so ["cache","all"] passes, while ["cache"] falls
                        // through to the error at the end.
                        val isValidObj: Boolean = objects.find { it.equals("ALL", ignoreCase = true) } != null
                        if (isValidObj) {
                            atKey = "min"
                            val minVer: String =
                                json.getJSONObject("android").getJSONObject("versionThreshold")
                                    .getString(atKey)
                            if (minVer.isNullOrBlank() || minVer.equals("null", ignoreCase = true)) {
                                logPurgeError(json, atKey, "Invalid min SDK version")
                                return null
                            }
                            atKey = "max"
                            val maxVer: String =
                                json.getJSONObject("android").getJSONObject("versionThreshold")
                                    .getString(atKey)
                            if (maxVer.isNullOrBlank() || maxVer.equals("null", ignoreCase = true)) {
                                logPurgeError(json, atKey, "Invalid max SDK version")
                                return null
                            }
                            return PurgeConfig(id, active, objects, minVer, maxVer)
                        }
                    }
                    logPurgeError(json, "objects", "Invalid Objects: Couldn't find All/all in it")
                    return null
                } catch (e: Exception) {
                    // Any missing key or wrong type lands here and yields null.
                    logPurgeError(json, atKey, "No value found for key")
                    return null
                }
            } else return null
        }
    }

    /**
     * Produces, for example,
     * {"id":"p1","active":true,"objects":["ALL"],"android":{"versionThreshold":{"min":"1.0","max":"2.0"}}}.
     */
    override fun toString(): String {
        return JSONObject().apply {
            put("id", id)
            put("active", active)
            put("objects", JSONArray().apply {
                objects.forEach { put(it) }
            })
            put("android", JSONObject().apply {
                put("versionThreshold", JSONObject().apply {
                    put("min", minVersion)
                    put("max", maxVersion)
                })
            })
        }.toString()
    }
}
