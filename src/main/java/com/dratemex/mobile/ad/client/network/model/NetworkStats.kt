/*
 * Mutable parcelable request stats; latencyMs stays -1 until something sets it.
 */
package com.dratemex.mobile.ad.client.network.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
@Suppress("MagicNumber")
class NetworkStats (var latencyMs: Long = -1) : Parcelable
