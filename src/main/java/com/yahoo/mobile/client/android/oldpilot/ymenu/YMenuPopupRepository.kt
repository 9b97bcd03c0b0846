/*
 * Fetches the menu's shortcut categories, feature hint text, config cards and saved shortcut order
 * over HTTP through the shared client, and posts a new shortcut order. Each read call builds its
 * URL from the API client's builders and parses the JSON reply with a model extension. On any
 * exception, a read call returns an empty or null fallback. Posting first fetches a crumb and
 * appends it as a query parameter before the order body is sent.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu

import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupApiClient.client
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupApiClient.createAllShortcutsUriBuilder
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupApiClient.createShortCutOrderUriBuilder
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupApiClient.createYMenuV3ConfigBuilder
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupApiClient.userPreferenceCrumbUriBuilder
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupApiClient.yMenuV3FeatureHint
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutCategory
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutMetaObject
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.YMenuConfig
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.toShortcutCategories
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.toShortcutOrderPair
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.toYMenuConfig
import org.json.JSONObject

internal class YMenuPopupRepository {

    /**
     * There is no try/catch here, so a failed request or a missing data.crumb key propagates out
     * of postShortcutOrder.
     */
    private suspend fun getCrumb() =
        client.suspendGet(userPreferenceCrumbUriBuilder.build().toString())
            .getJSONObject("data").getString("crumb")

    suspend fun getAllShortcuts(): List<ShortcutCategory> {
        val url = createAllShortcutsUriBuilder().build().toString()
        return try {
            client.suspendGet(url).toShortcutCategories()
        } catch (e: Exception) {
            listOf<ShortcutCategory>()
        }
    }

    suspend fun getMONFeatureHint(): String? {
        val url = yMenuV3FeatureHint.build().toString()
        return try {
            client.suspendGet(url).toMONFeatureHintText()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getOthersCardList(): YMenuConfig {
        val url = createYMenuV3ConfigBuilder().build().toString()
        return try {
            client.suspendGet(url).toYMenuConfig()
        } catch (e: Exception) {
            YMenuConfig.empty()
        }
    }

    suspend fun getShortcutOrderPair(): Pair<List<ShortcutMetaObject>, List<String>>? {
        // Passes false, whereas postShortcutOrder passes true to the same builder.
        val url = createShortCutOrderUriBuilder(false).build().toString()
        return try {
            client.suspendGet(url).toShortcutOrderPair()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Unlike the getters, this has no try/catch, so errors from the crumb fetch or the post reach
     * the caller. Each ID is escaped with JSONObject.quote and the IDs are joined with commas, so
     * ["a","b"] gives "orders": ["a","b"] and an empty list gives "orders": [].
     */
    suspend fun postShortcutOrder(saveIdList: List<String>) =
        client.suspendPost(
                createShortCutOrderUriBuilder(true)
                    .appendQueryParameter("crumb", getCrumb())
                    .build().toString(),
                JSONObject(
                    """
{
    "templateVariableValues": {
        "shortcutOrderInput": {
            "orders": [${
                        if (saveIdList.isNotEmpty()) {
                            saveIdList.joinToString(",") { JSONObject.quote(it) }
                        } else {
                            ""
                        }
                    }]
        }
    }
}
            """.trimIndent()
                )
            )
}
