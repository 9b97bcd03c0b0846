package com.yahoo.mobile.client.android.oldpilot.settings.my

/**
 * Pages the settings' terms-and-privacy list opens in the browser.
 */
object LegacyConfig {
    const val URL_TERMS_OF_SERVICE = "https://legal.yahoo.com/tw/zh-hant/yahoo/terms/index.html"
    const val URL_PRIVACY_POLICY = "https://legal.yahoo.com/tw/zh-hant/yahoo/privacy/index.html"
    const val URL_COMMUNITY_GUIDELINE = "https://legal.yahoo.com/tw/zh-hant/yahoo/guidelines/index.html"
}
