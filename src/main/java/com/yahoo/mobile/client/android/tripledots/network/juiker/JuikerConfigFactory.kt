/*
 * Builds a JuikerConfig from a brand id and an environment flag. Each known brand picks its own
 * production or test IM host. All brands except Joma take their auth URL from
 * getBaseHttpOptsApiUrl, and YStore and unrecognized ids share the default config.
 */
package com.yahoo.mobile.client.android.tripledots.network.juiker

class JuikerConfigFactory {

    private fun defaultConfig(isProduction: Boolean) = JuikerConfig(
            imDomain = if (isProduction) "im-ap-97800.tw.juiker.net" else "im-sat-ap-97800.baby.juiker.net",
            baseHttpOptsApiUrl = getBaseHttpOptsApiUrl(isProduction)
    )

    /**
     * Matching uses the exact lowercase value strings of JuikerConfig.BrandId, so an id that
     * differs only in case falls through to the default.
     */
    fun createConfig(brandId: String, isProduction: Boolean): JuikerConfig {
        return when (brandId) {
            JuikerConfig.BrandId.Yahoo.value -> JuikerConfig(
                    imDomain = if (isProduction) "ismarus-ap-94600.tw.juiker.net" else "ismarus-sat-ap-94600.baby.juiker.net",
                    baseHttpOptsApiUrl = getBaseHttpOptsApiUrl(isProduction)
            )
            JuikerConfig.BrandId.YMedia.value -> JuikerConfig(
                    imDomain = if (isProduction) "ismarus-ap-96300.tw.juiker.net" else "ismarus-sat-ap-96300.baby.juiker.net",
                    baseHttpOptsApiUrl = getBaseHttpOptsApiUrl(isProduction)
            )
            JuikerConfig.BrandId.YStock.value -> JuikerConfig(
                    imDomain = if (isProduction) "im-ap-98900.tw.juiker.net" else "im-sat-ap-98900.baby.juiker.net",
                    baseHttpOptsApiUrl = getBaseHttpOptsApiUrl(isProduction)
            )
            // Joma uses one fixed auth URL whatever isProduction is, unlike the other brands.
            JuikerConfig.BrandId.Joma.value -> JuikerConfig(
                    imDomain = if (isProduction) "im-ap-yjoma.tw.juiker.net" else "im-sat-yjoma.baby.juiker.net",
                    baseHttpOptsApiUrl = "https://auth-yahoo-sat.baby.juiker.net/oauth2/getUserTokenByTurnkey"
            )
            JuikerConfig.BrandId.YStore.value -> defaultConfig(isProduction)
            else -> defaultConfig(isProduction)
        }
    }

    /**
     * Production returns a full token endpoint path, while the non-production value is only a host
     * URL with no path.
     */
    private fun getBaseHttpOptsApiUrl(isProduction: Boolean): String {
        return if(isProduction) {
            "https://auth.tw.juiker.net/oauth2/getUserTokenByTurnkey"
        } else {
            "https://antman-sat.baby.juiker.net"
        }
    }
}
