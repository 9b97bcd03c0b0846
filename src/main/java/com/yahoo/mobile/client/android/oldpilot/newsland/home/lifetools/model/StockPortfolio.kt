/*
 * Portfolio list with the default portfolio id; empty defaults mean no portfolios and an id of 0.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model

data class StockPortfolio(
     val defaultPortfolioId: Int =0,
     val portfolios: List<PortfolioItem> = emptyList()
 ) {
     data class PortfolioItem(
         val holdingCount: Int,
         val isDefault: Boolean,
         val portfolioId: Int,
         val portfolioName: String,
         val type: PortfolioType // "TW" or "GLOBAL"
     )
 }
