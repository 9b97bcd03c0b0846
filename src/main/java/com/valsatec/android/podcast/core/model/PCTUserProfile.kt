/*
 * Wraps a nullable guid for the user.
 */
package com.valsatec.android.podcast.core.model

data class PCTUserProfile(
        val guid: String?
) {
    override fun toString() = "PCTUserProfile(guid=$guid)"

    companion object {
        /**
         * This sentinel's guid is the string "none", not null.
         */
        val NONE_LOGIN_USER = PCTUserProfile("none")
    }
}
