/*
 * Holds one list of URL regexes for each category code, filled from the JSON object that
 * ConfigManager's app config supplies under "browser_url_whitelist". Listener callbacks only store
 * that object as pending; checkMatch calls checkUpdate, which compiles each named array into its
 * list and then clears the pending object. While a ConfigManager exists, a cleared pending object
 * is reloaded from app config at the start of every check. In testing mode there is no
 * ConfigManager, so patterns come only from setPatternsObject. A single instance is shared through
 * getInstance.
 */
package com.yahoo.mobile.client.android.abuwebbrowser

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.android.yconfig.ConfigManagerError
import com.yahoo.android.yconfig.ConfigManagerEventListener
import com.yahoo.mobile.client.android.abu.common.CommonModule

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AllowListConfigs private constructor(context: Context) {

    companion object {
        private const val TAG = "AllowListConfigs"
        private var instance: AllowListConfigs? = null
        /**
         * Keeps the application context rather than the caller's, so the shared instance does not
         * hold on to an Activity.
         */
        fun getInstance(context: Context): AllowListConfigs {
            if (instance == null) {
                instance = AllowListConfigs(context.applicationContext)
            }
            return instance!!
        }
        /**
         * Category codes accepted by checkMatch; any other value, or null, matches nothing.
         */
        const val LOGIN = 0
        const val ALLOWLIST = 1
        const val SHORTURL = 2
        const val YAHOO = 3
        const val GDPR = 4
        const val LOGIN_EXCEPTION = 5
        const val PCA = 6
    }

    /**
     * Null when CommonModule reports testing, which skips listener registration and setup below.
     */
    private val configManager: ConfigManager? = initConfigManager(context)
    /**
     * Pending JSON that has not yet been compiled; set by loadPatterns or setPatternsObject,
     * consumed and cleared by checkUpdate.
     */
    private var patternsObject: JSONObject? = null

    init {
        // Setup finishing and experiments loading both refresh the pending JSON; an error leaves
        // the current patterns unchanged.
        configManager?.let { configManager ->
            configManager.registerListener(object : ConfigManagerEventListener {
                override fun onSetupFinished() {
                    loadPatterns()
                }

                override fun onLoadExperiments() {
                    loadPatterns()
                }

                override fun onError(managerError: ConfigManagerError?) {
                    // no-op
                }
            })
            configManager.setup()
        }
    }

    private val logInPatterns: MutableList<Regex> by lazy {
        mutableListOf<Regex>()
    }

    private val logInExceptionPatterns: MutableList<Regex> by lazy {
        mutableListOf<Regex>()
    }

    private val yahooPatterns: MutableList<Regex> by lazy {
        mutableListOf<Regex>()
    }

    private val allowListPatterns: MutableList<Regex> by lazy {
        mutableListOf<Regex>()
    }

    private val shortUrlPatterns: MutableList<Regex> by lazy {
        mutableListOf<Regex>()
    }

    private val gdprUrlPatterns: MutableList<Regex> by lazy {
        mutableListOf<Regex>()
    }

    private val pcaUrlPatterns: MutableList<Regex> by lazy {
        mutableListOf<Regex>()
    }

    private fun checkUpdate() {
        if (configManager != null && patternsObject == null) {
            loadPatterns()
        }
        patternsObject?.let {
            // getJSONArray throws when a key is missing, so the arrays after that key are not
            // updated, while the arrays before it keep their new patterns.
            try {
                updatePatterns(it.getJSONArray("loginPage"), logInPatterns)
                updatePatterns(it.getJSONArray("loginExceptionPage"), logInExceptionPatterns)
                updatePatterns(it.getJSONArray("yahooPage"), yahooPatterns)
                updatePatterns(it.getJSONArray("shorturl"), shortUrlPatterns)
                updatePatterns(it.getJSONArray("whitelist"), allowListPatterns)
                updatePatterns(it.getJSONArray("gdprUrl"), gdprUrlPatterns)
                updatePatterns(it.getJSONArray("pcaPage"), pcaUrlPatterns)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Cleared even when parsing fails, so the same object is not applied twice.
                patternsObject = null
            }
        }
    }

    fun checkMatch(url: String?, patternType: Int?): Boolean {
        checkUpdate()
        if (url == null) {
            return false
        }
        val matchList: List<Regex>? =
            when(patternType) {
                LOGIN -> logInPatterns
                LOGIN_EXCEPTION -> logInExceptionPatterns
                YAHOO -> yahooPatterns
                ALLOWLIST -> allowListPatterns
                SHORTURL -> shortUrlPatterns
                GDPR -> gdprUrlPatterns
                PCA -> pcaUrlPatterns
                else -> null
            }
        matchList?.let {
            for (pattern in it) {
                if (pattern.containsMatchIn(url)) {
                    return true
                }
            }
        }
        return false
    }

    @VisibleForTesting
    fun setPatternsObject(jsonObject: JSONObject) {
        this.patternsObject = jsonObject
    }

    private fun initConfigManager(context: Context): ConfigManager? {
        return if (!CommonModule.isTesting()) ConfigManager.getInstance(context)
        else null
    }

    private fun loadPatterns() {
        // Stores the raw object only; turning it into regexes waits for the next checkUpdate.
        this.patternsObject = configManager?.appConfig?.getJSONObject("browser_url_whitelist")
    }

    private fun updatePatterns(arrays: JSONArray?, targetPatterns: MutableList<Regex>) {
        // A null or empty array leaves the current list as it is. Entries that getString rejects
        // are logged and skipped. An invalid regex throws out of this loop to checkUpdate's catch
        // and leaves the list partly filled.
        if (arrays != null && arrays.length() > 0) {
            targetPatterns.clear()
            for (i in 0 until arrays.length()) {
                try {
                    val pattern = arrays.getString(i)
                    targetPatterns.add(Regex(pattern))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
