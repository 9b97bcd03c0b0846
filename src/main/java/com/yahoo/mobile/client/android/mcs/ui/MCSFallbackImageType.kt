/*
 * Selects which fallback drawable MCSImageView shows after a failed image load.
 */
package com.yahoo.mobile.client.android.mcs.ui

enum class MCSFallbackImageType {
    Normal,
    Small
}
