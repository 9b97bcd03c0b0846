/*
 * Holds the browser settings passed in at construction: shortcut, search, refresh-disable and
 * scroll-disable configs, and an optional default search engine URL template.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

import com.yahoo.mobile.client.android.abuwebbrowser.config.DisableActionConfig
import com.yahoo.mobile.client.android.abuwebbrowser.config.SearchConfig
import com.yahoo.mobile.client.android.abuwebbrowser.config.ShortcutConfig

class Browser(
    val shortcutConfig: ShortcutConfig,
    val searchConfig: SearchConfig,
    val disableRefreshConfig: DisableActionConfig,
    val searchDefaultEngineUrlTemplate: String?,
    val disableScrollBehaviorConfig: DisableActionConfig
)
