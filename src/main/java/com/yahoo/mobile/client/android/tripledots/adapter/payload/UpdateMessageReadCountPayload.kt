/*
 * Declares an empty type whose instances carry no data, only their class.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

class UpdateMessageReadCountPayload
