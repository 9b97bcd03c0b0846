/*
 * Declares a distinct listener type that inherits every common bubble callback and adds none.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

interface PreviewBubbleEventListener : CommonBubbleEventListener
