/*
 * Stateless singleton item change for video play time, carrying no data.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter

object VideoPlayTimeChange : ItemChangeInfo()
