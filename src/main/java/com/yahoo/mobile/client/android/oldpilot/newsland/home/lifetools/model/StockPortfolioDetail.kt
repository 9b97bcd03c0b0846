/*
 * Immutable portfolio details; every field has a default, so a no-argument instance is empty and
 * typed TW.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model

data class StockPortfolioDetail(
    val holdingCount: Int = 0,
    val isDefault: Boolean = false,
    val portfolioId: Int = 0,
    val portfolioName: String = "",
    val type: PortfolioType = PortfolioType.TW,
    val holdings: List<Holding> = emptyList()
)
