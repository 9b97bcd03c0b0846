/*
 * Failure state that ChatLoginHelper publishes, creating a new instance for each failed token
 * fetch or sign-in.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat

class Error : State()
