/*
 * Names the local broadcast actions for sign-in, sign-out and user switch, plus an intent extra
 * key for an account name.
 */
package com.yahoo.mobile.client.android.abu.core.account

public const val EXTRA_ACCOUNT_NAME: String = "extra_account_name"
public const val ACTION_ACCOUNT_SIGNED_IN: String = "action_account_sign_in"
public const val ACTION_ACCOUNT_SIGNED_OUT: String = "action_account_sign_out"
public const val ACTION_ACCOUNT_SWITCH_USER: String = "action_account_switch_user"
