/*
 * Holds a single id and passes the mute flag to VodStreamRequest.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

class IdRequest(val id: String, isMuted: Boolean) : VodStreamRequest(isMuted)
