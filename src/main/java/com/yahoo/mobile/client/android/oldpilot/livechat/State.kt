package com.yahoo.mobile.client.android.oldpilot.livechat

/**
 * Live chat sign-in state that [ChatLoginHelper] publishes: signed out, signing in, signed in, or
 * failed ([Error]).
 */
sealed class State

object Logout : State()

object Progress : State()

/**
 * A fresh instance per sign-in, like [Error].
 */
class Login : State()
