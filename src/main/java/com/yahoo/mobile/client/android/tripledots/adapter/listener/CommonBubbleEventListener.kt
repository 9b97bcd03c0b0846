/*
 * Merges the lazy-request and action callbacks into the base type that the bubble listeners here
 * extend.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

interface CommonBubbleEventListener : BubbleLazyRequestListener, BubbleActionListener
