/*
 * Pairs a mutable refresh count with its trigger and a multi-size flag.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

data class AdRefreshInstrumentation(var refreshCount: Int, val trigger: AdRefreshTrigger, val isCustomMultiSize: Boolean = false)
