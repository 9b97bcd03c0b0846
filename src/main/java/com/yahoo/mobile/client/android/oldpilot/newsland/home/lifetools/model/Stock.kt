/*
 * Parses JSON from org.json into the portfolio and holding models. There are two holding parsers.
 * Hot holdings rebuild their change text from the numeric change.sort value. Portfolio-detail
 * holdings take the server's formatted change text and also read the limit flags. Both parsers
 * strip a leading minus from displayed numbers and carry the direction only in diff. Portfolio
 * lists drop entries whose type is not a PortfolioType name, while a detail falls back to TW.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model

import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

fun JSONArray.toHKHotHoldings(): List<Holding> {
    return mapNotNullSafely { it.toHKHotHolding() }
}

private fun JSONObject.toHKHotHolding(): Holding {
    val price = optJSONObject("price")?.optString("fmt")?.removePrefix("-") ?: "-"
    
    // org.json gives NaN for a missing or non-numeric sort, so an absent change counts as 0.0 and
    // yields an empty diff.
    val changeSort = optJSONObject("change")?.optDouble("sort").takeUnless { it?.isNaN() == true } ?: 0.0
    val changePercent = optJSONObject("changePercent")?.optString("fmt")?.removePrefix("-") ?: "-"

    val symbol = optString("symbol")
    val symbolName = optString("symbolName")
    
    // Absolute change with three decimals, trailing zeros trimmed (at most two)
    val format = String.format(Locale.US, "%.3f", changeSort).removePrefix("-").removeSuffix("0").removeSuffix("0")
    // For example, a sort of -1.5 gives "1.500", then "1.5" once zeros are trimmed, with diff "-".
    // A sort of 2.0 gives "2.0".
    val diff = if (changeSort > 0) "+" else if (changeSort < 0) "-" else ""

    // limitUp and limitDown keep their false defaults because hot holdings never read them.
    return Holding(
        symbol = symbol,
        symbolName = symbolName,
        price = price,
        change = format,
        changePercent = changePercent,
        diff = diff

    )
}

fun JSONObject.toStockPortfolio(): StockPortfolio {
    // A missing defaultPortfolio reads as 0, and a missing portfolio array gives an empty list.
    val defaultPortfolioId = optInt("defaultPortfolio")
    
    val portfolios = optJSONArray("portfolio")?.mapNotNullSafely { 
        it.toPortfolioItem()
    } ?: emptyList()

    return StockPortfolio(
        defaultPortfolioId = defaultPortfolioId,
        portfolios = portfolios
    )
}

private fun JSONObject.toPortfolioItem(): StockPortfolio.PortfolioItem? {
    val portfolioType = optString("portfolioType")
    // The match is case-sensitive, so "tw" or an unknown type returns null for this entry.
    val type = PortfolioType.values().find { it.name == portfolioType } ?: return null
    
    val holdingCount = optInt("holdingCount")
    val isDefault = optBoolean("isDefault")
    val portfolioId = optInt("portfolioId")
    val portfolioName = optString("portfolioName")

    return StockPortfolio.PortfolioItem(
        holdingCount = holdingCount,
        isDefault = isDefault,
        portfolioId = portfolioId,
        portfolioName = portfolioName,
        type = type
    )
}

fun JSONObject.toStockPortfolioDetail(): StockPortfolioDetail {
    val holdingCount = optInt("holdingCount")
    val isDefault = optBoolean("isDefault")
    val portfolioId = optInt("portfolioId")
    val portfolioName = optString("portfolioName")
    // This reads the key "type", while list items read "portfolioType".
    val type = optString("type")
    // An unrecognized type becomes TW instead of dropping the whole detail.
    val typeValue = PortfolioType.values().find { it.name == type } ?: PortfolioType.TW
    
    val holdings = optJSONArray("holding")?.mapNotNullSafely { it.toPortfolioDetailHolding() } ?: emptyList()

    return StockPortfolioDetail(
        holdingCount = holdingCount,
        isDefault = isDefault,
        portfolioId = portfolioId,
        portfolioName = portfolioName,
        type = typeValue,
        holdings = holdings
    )
}

private fun JSONObject.toPortfolioDetailHolding(): Holding {
    val price = optJSONObject("price")?.optString("fmt")?.removePrefix("-") ?: "-"
    
    // Unlike hot holdings, change keeps the server's own formatting apart from the stripped minus.
    val change = optJSONObject("change")?.optString("fmt")?.removePrefix("-") ?: "-"
    
    // Here sort only decides the diff sign.
    val changeSort = optJSONObject("change")?.optDouble("sort").takeUnless { it?.isNaN() == true } ?: 0.0
    val changePercent = optJSONObject("changePercent")?.optString("fmt")?.removePrefix("-") ?: "-"

    val symbol = optString("symbol")
    val symbolName = optString("symbolName")
    
    val diff = if (changeSort > 0) "+" else if (changeSort < 0) "-" else ""
    // Absent flags read as false.
    val limitUp = optBoolean("limitUp")
    val limitDown = optBoolean("limitDown")

    return Holding(
        symbol = symbol,
        symbolName = symbolName,
        price = price,
        change = change,
        changePercent = changePercent,
        diff = diff,
        limitUp = limitUp,
        limitDown = limitDown
    )
}
