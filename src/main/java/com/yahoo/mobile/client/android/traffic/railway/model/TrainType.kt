/*
 * Gives each train kind an integer code and a day limit, and turns codes back into kinds.
 */
package com.yahoo.mobile.client.android.traffic.railway.model

enum class TrainType(val value: Int, val dayLimit: Int) {
    RAILWAY(1, 60), HIGHSPEED(2, 29);

    companion object {
        private val lookup = TrainType.entries.associateBy { it.value }
        /**
         * Looks the code up in a map built once from the entries; an unknown code such as 3 gives
         * null.
         */
        fun fromInt(type: Int) = lookup[type]
    }
}
