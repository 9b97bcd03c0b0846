package com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh

/**
 * Single unit amount used in time conversions.
 */
const val ONE: Long = 1L
