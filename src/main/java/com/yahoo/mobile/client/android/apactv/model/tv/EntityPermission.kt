/*
 * Mutable holder of non-null role, status and error strings.
 */
package com.yahoo.mobile.client.android.apactv.model.tv

data class EntityPermission (
    var role: String,
    var status: String,
    var error: String
) {
    /**
     * Fixed strings reachable without an instance.
     */
    companion object {
        const val VIEWER = "VIEWER"
        const val EDITOR = "EDITOR"
        const val CREATOR = "CREATOR"
    }

}
