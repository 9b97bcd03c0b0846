/*
 * A string-keyed HashMap of event parameters; addToStore simply puts each key and value.
 */
package com.quatador.mobile.analytics

import java.util.HashMap

class EventParams internal constructor() : HashMap<String, Any?>() {

    fun addToStore(key: String, value: Any?) {
        put(key, value)
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
