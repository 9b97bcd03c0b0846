package com.yahoo.mobile.client.android.abu.common.account

// Used to broadcast for the event sign-in
const val ACTION_ACCOUNT_SIGNED_IN = "action_account_sign_in"

// Used to broadcast for the event sign-in failure
const val ACTION_ACCOUNT_SIGN_IN_FAILED = "action_account_sign_in_failed"

// Used to broadcast for the event sign-out
const val ACTION_ACCOUNT_SIGNED_OUT = "action_account_sign_out"

// Used to broadcast for the event switch user
const val ACTION_ACCOUNT_SWITCH_USER = "action_account_switch_user"

// Payload for the Account name when doing Account signed in / out
const val EXTRA_ACCOUNT_NAME = "extra_account_name"
