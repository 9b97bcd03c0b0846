/*
 * Old and new usernames; an empty string means no account.
 */
package com.quatador.mobile.platform.phoenix.core

data class CurrentAccountUpdatedUserInfo(
        val oldCurrentAccount: String,
        val newCurrentAccount: String
)
