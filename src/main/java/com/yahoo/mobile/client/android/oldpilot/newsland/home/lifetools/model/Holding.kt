/*
 * One quoted symbol ready for display: unsigned formatted text, a separate direction sign in diff,
 * and price-limit flags.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model

data class Holding(
    val symbol: String = "-",
    val symbolName: String = "-",
    val price: String = "-",
    val change: String = "-",
    val changePercent: String,
    val diff: String,
    val limitUp: Boolean = false,
    val limitDown: Boolean = false

)
