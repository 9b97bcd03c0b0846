/*
 * State set once LiveChat accepts the token and the user identity.
 */
package com.yahoo.mobile.client.android.apactv.live

class Login : State()
