/*
 * Stateless singleton item change for a video action, carrying no data.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter

object VideoActionChange : ItemChangeInfo()
