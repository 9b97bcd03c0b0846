package com.yahoo.mobile.client.android.abuwebbrowser

import com.yahoo.android.yconfig.Config
import com.yahoo.mobile.client.android.abuwebbrowser.config.DisableActionConfig
import com.yahoo.mobile.client.android.abuwebbrowser.config.SearchConfig
import com.yahoo.mobile.client.android.abuwebbrowser.config.ShortcutConfig
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object AbuWebBrowserConfiguration {
    const val KEY_DISABLE_REFRESH_CONFIG = "browser.disable_refresh_list"
    const val KEY_DISABLE_SCROLL_BEHAVIOR_CONFIG = "browser.disable_scroll_behavior"
    const val KEY_SHORTCUT_DEFAULT_CONFIG = "browser.shortcut_default_list"
    const val KEY_SHORTCUT_TRENDING_CONFIG = "browser.shortcut_trending_list"
    const val KEY_SEARCH_ENGINE_CONFIG = "browser.search_engine_list"
    const val KEY_SEARCH_DD_WHITE_LIST_CONFIG = "browser.search_dd_white_list"
    const val KEY_SEARCH_DD_TOKEN_COLORS_CONFIG = "browser.search_dd_token_colors"
    const val KEY_SEARCH_DEFAULT_ENGINE_URL_TEMPLATE = "browser.search_default_engine_url_template"

    private var isInitialized = false
    var linkInterceptor: LinkInterceptor? = null
        @JvmName("linkInterceptorValue") get
        private set
    var userAgentProvider: UserAgentProvider? = null
        private set
    var urlTransformer: UrlTransformer? = null

    var searchSdkEnvProvider: SearchSdkEnvProvider? = null

    var disableScrollBehaviorConfig: DisableActionConfig? = null
    var disableRefreshConfig: DisableActionConfig? = null
    var shortcutConfig: ShortcutConfig? = null
    var searchConfig: SearchConfig? = null

    /**
     * The search url of the default engine; "{{keyword}}" stands for the query.
     */
    var searchDefaultEngineUrlTemplate: String = ""


    /**
     * Initializes the web browser configuration. Only the first call has an effect. The given
     * suffix is appended to the WebView's original user agent.
     *
     * @param linkInterceptor The href link interceptor so the library will be able to open
     * appropriate links with host app's internal navigator.
     * @param userAgentSuffix Add a suffix in the user agent.
     * @param urlTransformer The transformer applied to URLs.
     */
    @JvmOverloads
    @JvmStatic
    fun init(
        linkInterceptor: LinkInterceptor? = null,
        userAgentSuffix: String = "",
        urlTransformer: UrlTransformer? = null
    ) {
        // Repeated calls return here, so the interceptor, user agent suffix and transformer set by
        // the first call are kept and later arguments are ignored.
        if (isInitialized) return

        this.linkInterceptor = linkInterceptor
        // The suffix is appended with no separator; "Mozilla/5.0 ..." with suffix " App/1" gives
        // "Mozilla/5.0 ... App/1", and an empty suffix leaves the user agent unchanged.
        this.userAgentProvider = object : UserAgentProvider {
            override fun provideUserAgent(originalUserAgent: String): String {
                return originalUserAgent + userAgentSuffix
            }
        }
        this.isInitialized = true
        this.urlTransformer = urlTransformer
    }

    /**
     * The call form of [linkInterceptor], e.g. AbuWebBrowserConfiguration.getLinkInterceptor()
     */
    fun getLinkInterceptor(): LinkInterceptor? = linkInterceptor

    /**
     * Gives the environment (e.g. "prod") the search SDK screens are started with.
     */
    interface SearchSdkEnvProvider {
        fun getSearchSdkEnv(): String
    }

    /**
     * Unlike init, this has no guard, and each call replaces both configs with values read from
     * the given Config.
     */
    fun initFeatureConfig(config: Config) {
        disableRefreshConfig =
            DisableActionConfig(config.getJSONArray(KEY_DISABLE_REFRESH_CONFIG))
        disableScrollBehaviorConfig =
            DisableActionConfig(config.getJSONArray(KEY_DISABLE_SCROLL_BEHAVIOR_CONFIG))
        shortcutConfig = ShortcutConfig(
            config.getJSONArray(KEY_SHORTCUT_DEFAULT_CONFIG),
            config.getJSONArray(KEY_SHORTCUT_TRENDING_CONFIG)
        )
        searchConfig = SearchConfig(
            config.getJSONArray(KEY_SEARCH_ENGINE_CONFIG),
            config.getJSONObject(KEY_SEARCH_DD_WHITE_LIST_CONFIG),
            config.getJSONObject(KEY_SEARCH_DD_TOKEN_COLORS_CONFIG)
        )
        searchDefaultEngineUrlTemplate =
            config.getString(KEY_SEARCH_DEFAULT_ENGINE_URL_TEMPLATE, searchDefaultEngineUrlTemplate)
    }
}
