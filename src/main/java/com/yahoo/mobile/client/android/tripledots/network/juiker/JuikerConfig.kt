/*
 * Holds the IM domain and auth API URL for one brand, along with the brand id strings and the bot
 * id for each brand.
 */
package com.yahoo.mobile.client.android.tripledots.network.juiker

class JuikerConfig(
        val imDomain: String,
        val baseHttpOptsApiUrl: String
) {

    enum class BrandId(val value: String) {
        Yahoo("yahoo"),
        YMedia("ymedia"),
        YStock("ytwstock"),
        YStore("ystore"),
        Joma("yjoma")
    }

    companion object {
        /**
         * Joma and unknown brand ids fall back to the mall bot id, the same one YStore uses.
         */
        fun getBotId(brandId: String) =
                when (brandId) {
                    BrandId.Yahoo.value -> "yahoo-bid-logbot1"
                    BrandId.YMedia.value -> "yahoo-media-logbot1"
                    BrandId.YStock.value -> "yahoo-stock-logbot1"
                    BrandId.YStore.value -> "yahoo-mall-logbot1"
                    else -> "yahoo-mall-logbot1"
                }
    }
}
