/*
 * Stateless payload class that signals a holder to show the video as unmuted.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

class NotifyVideoUnMutePayload
