/*
 * Fetches stock portfolio data over HTTP on the IO dispatcher and maps the JSON to model objects,
 * using empty models when a JSON path is missing. getStockPortfolios fetches the portfolio list
 * and caches it with a timestamp. getStockCardPortfolios reuses that cache for up to five minutes,
 * picks a portfolio id by type, then calls getStockPortfolio for the detail. getHKStockHotList
 * stands alone and sends no cookies.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model.Holding
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model.PortfolioType
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model.StockPortfolio
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model.StockPortfolioDetail
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model.toHKHotHoldings
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model.toStockPortfolio
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model.toStockPortfolioDetail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LifeToolsRepository {
    /**
     * Last list from getStockPortfolios, which is the only code that sets it; null until the first
     * fetch.
     */
    private var stockPortfolios: StockPortfolio? = null
    /**
     * Epoch millis of the last list fetch; starting at 0 makes the first call see the cache as
     * expired.
     */
    private var stockCardPortfoliosUpdateTime = 0L

    suspend fun getStockCardPortfolios(
        type: PortfolioType,
        forceRefresh: Boolean = false
    ): StockPortfolioDetail = withContext(Dispatchers.IO) {
        // Reuse the cached portfolio list unless forced, expired or missing
        val portfolios =
            if (forceRefresh || System.currentTimeMillis() - stockCardPortfoliosUpdateTime > STOCK_PORTFOLIO_UPDATE_INTERVAL || stockPortfolios == null) {
                getStockPortfolios()
            } else {
                // The null check in the condition above means this branch runs only when a cached
                // value exists.
                stockPortfolios!!
            }
        return@withContext when (type) {
            PortfolioType.TW -> {
                // A default id of 0 or below falls back to the first TW portfolio in the list, or
                // to 0 if none exists.
                val id =
                    if (portfolios.defaultPortfolioId <= 0) {
                        portfolios.portfolios.find { it.type == PortfolioType.TW }?.portfolioId ?: 0
                    } else {
                        portfolios.defaultPortfolioId
                    }

                // An id of 0 means no TW portfolio was found, so an empty detail is returned with
                // no request.
                if (id > 0) {
                    getStockPortfolio(id)
                } else {
                    StockPortfolioDetail()
                }
            }

            PortfolioType.GLOBAL -> {
                // GLOBAL ignores defaultPortfolioId and uses the first GLOBAL entry; with none, an
                // empty detail is returned.
                portfolios.portfolios.find { it.type == PortfolioType.GLOBAL }
                    ?.let { getStockPortfolio(it.portfolioId) } ?: StockPortfolioDetail()
            }
        }
    }

    suspend fun getHKStockHotList(): List<Holding> = withContext(Dispatchers.IO) {
        // Requests the top five Hong Kong screener rows sorted by descending volume; if any level
        // of data.result.quotes is missing, the result is an empty list.
        JsonHttpClientFactory.createClient(STOCK_GW_HOST, withCookies = false)
            .suspendGet(
                "/api/v1/gql/saved_query?" +
                    "namespace=twfinance&" +
                    "id=screeners&" +
                    "version=v2&" +
                    "screenerId=most_actives_hk&" +
                    "sortBy=-volume&" +
                    "limit=5&" +
                    "format=true",
            ).optJSONObject("data")
            ?.optJSONObject("result")
            ?.optJSONArray("quotes")
            ?.let { it.toHKHotHoldings() }
            .orEmpty()
    }

    suspend fun getStockPortfolio(portfolioId: Int): StockPortfolioDetail =
        withContext(Dispatchers.IO) {
            // Cookies are sent here, unlike the hot list; a missing data.result.portfolio yields
            // an empty detail.
            JsonHttpClientFactory.createClient(STOCK_GW_HOST, withCookies = true)
                .suspendGet(
                    "/api/v1/gql/saved_query?" +
                        "namespace=twfinance&" +
                        "version=v1&" +
                        "id=portfolio&" +
                        "format=true&" +
                        "portfolioId=$portfolioId",
                ).optJSONObject("data")
                ?.optJSONObject("result")
                ?.optJSONObject("portfolio")
                ?.toStockPortfolioDetail()
                ?: StockPortfolioDetail()
        }

    suspend fun getStockPortfolios(): StockPortfolio =
        withContext(Dispatchers.IO) {
            JsonHttpClientFactory.createClient(STOCK_YQL_HOST, withCookies = true)
                .suspendGet("/v1/portfolios")
                .optJSONObject("portfolios")
                ?.toStockPortfolio()
                ?: StockPortfolio()
        }.apply {
            // This runs after withContext returns, so an empty fallback StockPortfolio is also
            // cached and the timestamp refreshed.
            stockPortfolios = this
            stockCardPortfoliosUpdateTime = System.currentTimeMillis()
        }

    companion object {
        private const val STOCK_GW_HOST = "https://finance-gateway.example"
        private const val STOCK_YQL_HOST = "https://portfolio-api.example"
        /**
         * 1000 * 60 * 5 = 300000 ms, which is five minutes.
         */
        private const val STOCK_PORTFOLIO_UPDATE_INTERVAL = 1000 * 60 * 5L
    }
}
