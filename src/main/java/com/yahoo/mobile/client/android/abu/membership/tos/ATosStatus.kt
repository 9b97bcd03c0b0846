/*
 * Parses status names, mapping null, unknown or differently cased names to EMPTY.
 */
package com.yahoo.mobile.client.android.abu.membership.tos

enum class ATosStatus {
    EMPTY,
    AGREED,
    DISAGREED,
    SUSPENDED,
    UPGRADE,
    AGREEOVER180;

    companion object {
        fun create(name: String?) : ATosStatus {
            return entries.firstOrNull { it.name == name } ?: EMPTY
        }
    }
}
