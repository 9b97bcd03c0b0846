/*
 * Stateless payload class for detaching a video player; its instances compare by identity.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

class DetachVideoPlayerPayload
