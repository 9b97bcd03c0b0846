/*
 * Declares a distinct listener type that inherits every TextBubbleEventListener callback and adds
 * none.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

interface AutoMsgBubbleEventListener : TextBubbleEventListener
