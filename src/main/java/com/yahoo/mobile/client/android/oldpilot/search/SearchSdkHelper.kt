/*
 * Configures the native search SDK and turns custom scheme URIs into intents for
 * NativeSearchActivity. init must run first: it fills namedFeatureList from string resources and
 * initializes the SDK, and later calls return early. getSearchIntent trims the URI and resolves a
 * query from its first path segment through getNamedFeatureQueryString, which asks the SDK before
 * falling back to that list. It then copies the other URI parameters into extras. SDK calls go
 * through SearchSdkManagerWrapper, and getSearchSdkEnv maps the app's environment to the SDK's.
 */
package com.yahoo.mobile.client.android.oldpilot.search

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri

import androidx.annotation.VisibleForTesting

import com.yahoo.mobile.client.android.abu.core.utils.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.utils.get
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.android.oldpilot.BuildConfig
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.search.nativesearch.NativeSearchSdk
import com.yahoo.search.nativesearch.SearchSdkManager
import com.yahoo.search.nativesearch.preference.NSPreferences

object SearchSdkHelper : AbuWebBrowserConfiguration.SearchSdkEnvProvider {

    @VisibleForTesting
    internal data class SearchNamedFeature(val key: String, val value: String)

    private const val SEARCH_SDK_ENV_DEV = "dev"
    private const val SEARCH_SDK_ENV_PRODUCTION = "prod"

    private const val CUSTOM_SCHEME_URI_HOST = "search"
    private var isInitialized = false

    @VisibleForTesting
    internal lateinit var namedFeatureList: List<SearchNamedFeature>

    @JvmStatic
    fun init(context: Context, defaultUserAgent: String, isDebug: Boolean) {
        // The flag is set before any setup work, so a second init call changes nothing, even one
        // with a different user agent or debug flag.
        if (isInitialized) {
            return
        }

        isInitialized = true
        // getDefaultNamedFeatureQueryString reads this list later, so it stays unset until init
        // runs.
        namedFeatureList = initNamedFeatureList(context)

        val customTabBarMap = hashMapOf(
            "LIGHT" to BuildConfig.SEARCH_SDK_CUSTOM_TAB_BAR_MAP,
            "DARK" to BuildConfig.SEARCH_SDK_CUSTOM_TAB_BAR_MAP_DARK
        )
        // The environment is written to preferences before initialize, using the same staging
        // check as getSearchSdkEnv.
        NSPreferences.setEnv(context.applicationContext, getSearchSdkEnv())
        // The user agent passed on is the default agent prefixed with "; ". The accepted URL
        // schemes are the same array that getNamedFeatureQueryString checks.
        NativeSearchSdk.with(context)
            .appId("YOUR_APP_ID")
            .key("YOUR_CONSUMER_KEY")
            .secret("YOUR_CONSUMER_SECRET")
            .spaceId(972760566L)
            .languageTag("zh-Hant-HK")
            .customTabBar(customTabBarMap)
            .enableNSInOtherLocales(true)
            .enableVoiceSearch(true)
            .cookieProvider(SearchCookieProvider())
            .enableViewSearchHistory(false)
            .urlHandler(SearchUrlHandler())
            .logger(SearchLogger())
            .searchBoxPlaceholder(context.getString(R.string.portal_search_hint))
            .enableAskLocationPermission(true)
            .isDev(isDebug)
            .customUserAgent(SearchUserAgentProvider("; $defaultUserAgent"))
            .enableDarkMode(true)
            .validUrlSchemesList(BuildConfig.CUSTOM_SCHEME_SUPPORT_ARRAY.toList())
            .initialize()
    }

    private fun initNamedFeatureList(context: Context): List<SearchNamedFeature> {
        val resources: Resources = context.resources
        val keys: Array<String> = resources.getStringArray(R.array.search_named_feature_key)
        val values: Array<String> = resources.getStringArray(R.array.search_named_feature_value)
        // Pairs the two arrays by index, so the list has one entry per key and each value must sit
        // at the same position as its key.
        return keys.indices.map { SearchNamedFeature(keys[it], values[it]) }
    }

    fun getSearchIntent(
        context: Context,
        customSchemeUri: Uri
    ): Intent {
        val searchIntent = NativeSearchActivity.getIntent(context)
        // Trimming drops everything from a second "?" onward, so the extras read below come only
        // from the first query section.
        val trimmedCustomSchemeUri = Uri.parse(trimQuestionMarkIfNecessary(customSchemeUri))

        // The query is null when the scheme or host doesn't match. getNamedFeatureQueryString
        // trims again, which leaves an already trimmed string unchanged.
        searchIntent.putExtra(
            NativeSearchActivity.KEY_SEARCH_QUERY,
            getNamedFeatureQueryString(
                trimmedCustomSchemeUri
            )
        )
        searchIntent.putExtra(
            NativeSearchActivity.KEY_SEARCH_VERTICAL,
            trimmedCustomSchemeUri.get(
                NativeSearchActivity.KEY_SEARCH_VERTICAL
            )
        )

        searchIntent.putExtra(
            NativeSearchActivity.KEY_SEARCH_FR,
            trimmedCustomSchemeUri.get(NativeSearchActivity.KEY_SEARCH_FR)
        )
        // noAssist becomes true only for the exact value "1"; "true" or a missing parameter gives
        // false.
        searchIntent.putExtra(
            NativeSearchActivity.KEY_SEARCH_NOASSIST,
            trimmedCustomSchemeUri.get(NativeSearchActivity.KEY_SEARCH_NOASSIST) == "1"
        )
        searchIntent.putExtra(
            NativeSearchActivity.KEY_SEARCH_INPUTTYPE,
            trimmedCustomSchemeUri.get(
                NativeSearchActivity.KEY_SEARCH_INPUTTYPE
            )
        )
        // Android requires this flag when the context starting the activity is not an Activity,
        // such as an application context.
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return searchIntent
    }

    fun startSearchActivity(
        context: Context,
        settingsBuilder: SearchSdkManager.SettingsBuilder,
        requestCode: Int
    ) {
        SearchSdkManagerWrapper.startSearchActivity(context, settingsBuilder, requestCode)
    }

    @VisibleForTesting
    internal object SearchSdkManagerWrapper {
        /**
         * Fetched once, when the wrapper object is first used.
         */
        private val manager = SearchSdkManager.getInstance()

        fun getQueryWithFeature(namedFeature: String): String? {
            return manager.getQueryWithFeature(namedFeature)
        }

        fun startSearchActivity(
            context: Context,
            settingsBuilder: SearchSdkManager.SettingsBuilder,
            requestCode: Int
        ) {
            manager.startSearchActivity(context, settingsBuilder, requestCode)
        }
    }

    /**
     * Only sets the flag, so a later init returns early without filling namedFeatureList.
     */
    @VisibleForTesting
    fun initForTesting() {
        isInitialized = true
    }

    override fun getSearchSdkEnv(): String {
        // Staging maps to "dev", and every other environment maps to "prod".
        return if (EnvironmentSwitchUtils.getEnvHostKey() == EnvironmentSwitchUtils.Environment.STAGING) {
            SEARCH_SDK_ENV_DEV
        } else {
            SEARCH_SDK_ENV_PRODUCTION
        }
    }

    /**
     * Returns the value of the first entry whose key matches, or an empty string if none does.
     */
    private fun getDefaultNamedFeatureQueryString(namedFeatureString: String): String {
        val searchNamedFeature = namedFeatureList.find {
            it.key == namedFeatureString
        }
        searchNamedFeature?.also {
            return it.value
        }
        return ""
    }

    @VisibleForTesting
    fun getNamedFeatureQueryString(uri: Uri): String? {
        val trimmedCustomSchemeUri = Uri.parse(trimQuestionMarkIfNecessary(uri))

        // The scheme must be one of the supported custom schemes and the host must be "search";
        // otherwise the result is null.
        if (BuildConfig.CUSTOM_SCHEME_SUPPORT_ARRAY.contains(
                trimmedCustomSchemeUri.scheme
            ) &&
            trimmedCustomSchemeUri.host == CUSTOM_SCHEME_URI_HOST
        ) {
            trimmedCustomSchemeUri.pathSegments?.firstOrNull()?.also { matchedNamedFeatureString ->
                val queryString =
                    SearchSdkManagerWrapper.getQueryWithFeature(matchedNamedFeatureString)
                if (queryString.isNullOrEmpty()) {
                    return getDefaultNamedFeatureQueryString(matchedNamedFeatureString)
                }
                return queryString
            }
        }
        return null
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun trimQuestionMarkIfNecessary(uri: Uri): String {
        var numberOfQuestionMark = 0
        val customSchemeUriString = uri.toString()
        // Counts every '?' in the whole string, including any in the fragment.
        for (i in customSchemeUriString.indices) {
            if (customSchemeUriString[i] == '?') {
                numberOfQuestionMark++
            }
        }
        // With two or more "?", cut the string off at the second "?"
        return if (numberOfQuestionMark >= 2) {
            val indexOfFirstQuestionMark = customSchemeUriString.indexOf("?")
            val indexOfTruncateStartPosition = indexOfFirstQuestionMark + 1
            val indexOfTruncateEndPosition =
                customSchemeUriString.indexOf("?", indexOfTruncateStartPosition)
            customSchemeUriString.substring(0, indexOfTruncateEndPosition)
        } else {
            customSchemeUriString
        }
    }
}
