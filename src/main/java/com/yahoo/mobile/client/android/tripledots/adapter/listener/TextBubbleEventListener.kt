/*
 * Base type that AutoMsgBubbleEventListener and AutoQnaBubbleEventListener extend, adding no
 * members itself.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

interface TextBubbleEventListener : CommonBubbleEventListener
