/*
 * Parses a JSON reply into an ordered list of traps and the time of the next check. The private
 * constructor's init walks response.traps, converting each entry with Trap.fromJSONObject, and
 * then derives nextCheckTimestampDate. toString returns the parsed JSON unchanged, so passing it
 * to fromJSONString rebuilds the same traps. A missing response or traps array throws
 * JSONException out of construction.
 */
package com.quatador.mobile.platform.phoenix.core

import java.util.Date
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class AccountTraps private constructor(private val json: JSONObject) {
    data class Trap(val type: String, val handlerUrl: String, val toastTitle: String, val toastSubtitle: String, val toastActionText: String, val toastSkipText: String, val toastImageLink: String) {
        companion object {
            /**
             * type, handler and handlerUrl are required and throw when absent. Each toast field is
             * optional and becomes an empty string, since a missing toastInfo is replaced by an
             * empty object.
             */
            fun fromJSONObject(trap: JSONObject): Trap {
                return trap.getString("type").let { type ->
                    val handler = trap.getJSONObject("handler")
                    handler.getString("handlerUrl").let { handlerUrl ->
                        val toastInfo = handler.optJSONObject("toastInfo") ?: JSONObject()
                        val toastTitle = toastInfo.optString("title")
                        val toastSubtitle = toastInfo.optString("subtitle")
                        val toastActionText = toastInfo.optString("actionText")
                        val toastSkipText = toastInfo.optString("skipText")
                        // An image link stored as the literal string "null" is turned into an
                        // empty string.
                        val toastImageLink = if (toastInfo.optString("imageLink") != "null") toastInfo.optString("imageLink") else ""
                        Trap(type, handlerUrl, toastTitle, toastSubtitle, toastActionText, toastSkipText, toastImageLink)
                    }
                }
            }
        }
    }

    val traps: List<Trap>

    var nextCheckTimestampDate: Date

    companion object {
        @JvmStatic
        fun fromJSONString(jsonString: String): AccountTraps {
            return JSONObject(jsonString).let {
                AccountTraps(it)
            }
        }

        private val ONE_DAY_IN_MS = TimeUnit.HOURS.toMillis(24)
        val DEFAULT_TIME_INTERVAL_FOR_ERROR_IN_MS = TimeUnit.HOURS.toMillis(1)
    }

    override fun toString(): String {
        return json.toString()
    }

    init {
        val response = json.getJSONObject("response")
        val trapsArray = response.getJSONArray("traps")
        this.traps = ArrayList<Trap>(trapsArray.length()).apply {
            for (i in 0 until trapsArray.length()) {
                val jsonObject = trapsArray.getJSONObject(i)
                add(Trap.fromJSONObject(jsonObject))
            }
        }
        val nextCheckTimestamp = try { response.getInt("nextCheckTimestamp").toLong() } catch (e: JSONException) { 0L }
        // A missing or non-integer nextCheckTimestamp reads as 0, which sets the next check one
        // day from now. Other values are seconds, so 90 becomes a Date 90000 ms after the epoch.
        this.nextCheckTimestampDate = when(nextCheckTimestamp) {
            0L -> Date(System.currentTimeMillis() + ONE_DAY_IN_MS)
            else -> Date(nextCheckTimestamp * 1000)
        }
    }
}
