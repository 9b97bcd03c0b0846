package com.quatador.mobile.platform.phoenix.core

import android.net.Uri

/**
 * Entries whose value is empty are skipped, so a map like {"a" to "", "b" to "1"} adds only b=1.
 */
fun Uri.Builder.appendQueryParameters(map: Map<String, String>) {
    map.forEach { (key, value) ->
        if (!value.isNullOrEmpty()) {
            this.appendQueryParameter(key, value)
        }
    }
}

/**
 * Rebuilds the query without key. A repeated name keeps only its first value, because
 * getQueryParameter returns the first match.
 */
fun Uri.removeUriParameter(key: String): Uri {
    val params: Set<String> = this.queryParameterNames
    val newUri = this.buildUpon().clearQuery()

    params.forEach {
        if (it != key) {
            newUri.appendQueryParameter(it, this.getQueryParameter(it))
        }
    }

    return newUri.build()
}

fun Uri.appendOrReplaceQueryParameter(key: String, newValue: String): Uri {
    val params: Set<String> = this.queryParameterNames
    val newUri = this.buildUpon().clearQuery()

    params.forEach {
        // A key that is already present keeps its position and gets newValue. Other repeated names
        // collapse to their first value.
        newUri.appendQueryParameter(it, if (it == key) newValue else this.getQueryParameter(it))
    }

    // When the key is absent, it is added at the end of the query.
    if (!params.contains(key)) {
        newUri.appendQueryParameter(key, newValue)
    }

    return newUri.build()
}
