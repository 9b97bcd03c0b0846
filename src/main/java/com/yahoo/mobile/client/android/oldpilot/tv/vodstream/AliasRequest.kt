/*
 * Holds a stream alias and passes the mute flag to VodStreamRequest.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

class AliasRequest(val alias: String, isMuted: Boolean) : VodStreamRequest(isMuted)
