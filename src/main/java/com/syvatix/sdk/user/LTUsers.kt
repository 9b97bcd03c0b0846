package com.syvatix.sdk.user

/**
 * The users of one login: the signed-in account first, then the accounts bound to it.
 */
data class LTUsers(var users: List<LTUser> = emptyList())
