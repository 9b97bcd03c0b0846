/*
 * Carries the state-changed flag parsed by `WoodfishActivityContract`.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish

data class WoodfishActivityResult(val hasStateChanged: Boolean)
