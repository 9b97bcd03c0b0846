/*
 * Defines the user profile kinds, each tied to a string value that from() maps back to its kind.
 */
package com.yahoo.mobile.client.android.tripledots.model

enum class TDSUserProfileType(val value: String) {

    Yahoo("yahoo"),
    B2b("b2b"),
    Joma("joma");

    companion object {

        /**
         * Matches exactly and case-sensitively; any other string returns null.
         */
        fun from(type: String): TDSUserProfileType? {
            return when (type) {
                Yahoo.value -> Yahoo
                B2b.value -> B2b
                Joma.value -> Joma
                else -> null
            }
        }
    }
}
