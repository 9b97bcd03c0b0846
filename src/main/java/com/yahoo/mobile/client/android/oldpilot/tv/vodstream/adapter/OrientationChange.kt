/*
 * Stateless singleton item change marking an orientation change, without payload.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter

object OrientationChange : ItemChangeInfo()
