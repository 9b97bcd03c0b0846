/*
 * Builds the bottom tab setup from remote config. It reads the tint colors and the item array, and
 * turns each known item id into a tab with its page data. Items whose page data cannot be built
 * are dropped. Then the first item flagged as default is picked, with index 0 as the fallback.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

import android.content.res.ColorStateList

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.yahoo.android.yconfig.Config
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.core.utils.map
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.share.logging.Log

class MainTab(
    @ColorInt val tintNormal: Int?,
    @ColorInt val tintSelect: Int?,
    val items: List<Item>,
    var default: Int
) {
    class Item(
        val id: String,
        val title: String,
        @DrawableRes val iconFallback: Int,
        val pageData: PageData
    )

    /**
     * Non-null only when both tints parsed. The checked state gets the select tint and all other
     * states get the normal tint; ColorStateList uses the first matching state spec.
     */
    val tintColor: ColorStateList? = tintNormal?.let {
        tintSelect?.let {
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked)
                ),
                intArrayOf(
                    tintSelect,
                    tintNormal
                )
            )
        }
    }
}

const val TAG = "MainTab"

fun Config.getMainTab(latest: Boolean = false): MainTab {
    val tintsJsonObject = getJSONObject(latest, "mainTabs.tintColor")

    val itemsArray = getJSONArray(latest, "mainTabs.items")

    // A missing tint object passes null to parseColor, and a malformed string also throws; both
    // cases end as a null tint.
    val normalTintColor = try {
        android.graphics.Color.parseColor(tintsJsonObject?.getString("normal"))
    } catch (e: Exception) {
        null
    }

    val highlightTintColor = try {
        android.graphics.Color.parseColor(tintsJsonObject?.getString("highlight"))
    } catch (e: Exception) {
        null
    }
    val itemsPair = itemsArray?.map { metaJsonObject ->
        val id = metaJsonObject.optString("id")
        // Unknown ids give null page data, and that item is dropped later.
        val pageData = when (id) {
            "everydayCard" -> {
                PageData.EverydayCard(
                    Yi13nParam.SCREEN_NAME_UTILITY,
                    SpaceIdUtils.getSpaceId("spaceIdUtility")
                )
            }
            "shopping" -> {
                // Built only when the top-level shopping object exists; otherwise the tab is
                // dropped.
                getJSONObject(latest, "shopping")?.let { jsonObject ->
                    PageData.WebPage(
                        jsonObject.optString("url"),
                        Yi13nParam.SCREEN_NAME_SHOPPING,
                        SpaceIdUtils.getSpaceId("KEY_SPACE_ID_SHOPPING")
                    )
                }
            }
            "profile" -> {
                // The screen name is chosen later from login state: the classic member name when
                // logged in, the no-login name otherwise.
                PageData.Profile({ login ->
                    if (login) {
                        Yi13nParam.SCREEN_NAME_MEMBER_CLASSIC
                    } else {
                        Yi13nParam.SCREEN_NAME_MEMBER_NOLOGIN
                    }
                }, SpaceIdUtils.getSpaceId("spaceIdMy"))
            }
            "highlander" -> {
                getJSONObject(latest, "highlander")?.let { jsonObject ->
                    PageData.WebViewHome(
                        jsonObject.optString("url"),
                        jsonObject.optString("sitemap"),
                        Yi13nParam.SCREEN_NAME_HOME,
                        SpaceIdUtils.getSpaceId("spaceIdHome")
                    )
                }
            }
            else -> null
        }?.let { pageData ->
            MainTab.Item(
                id,
                metaJsonObject.optString("text"),
                iconFallbacks[metaJsonObject.optString("iconFallback")] ?: 0,
                pageData
            )
        }
        // The isDefault flag is kept even for dropped items; the filter below removes both
        // together. An unknown iconFallback name gives icon 0.
        Pair(pageData, metaJsonObject.optBoolean("isDefault"))
    } ?: emptyList()

    Log.e(TAG, "getMainTab itemsArray = ${itemsArray?.toString(4)}")

    val items = itemsPair.filter { it.first != null }
    val tabItems = items.mapNotNullTo(ArrayList()) { it.first }
    // Example: pairs (A,false),(null,true),(B,true) filter to (A,false),(B,true), which gives
    // index 1. No flagged item, or an empty list, gives 0.
    val defaultIndex = items.indexOfFirst { it.second }.let { index ->
        if (index > -1 && items.isNotEmpty()) {
            index
        } else {
            0
        }
    }

    return MainTab(normalTintColor, highlightTintColor, tabItems, defaultIndex)
}

/**
 * Maps the config's iconFallback names to local drawables.
 */
private val iconFallbacks = mapOf(
    "ic_home" to R.drawable.ic_home,
    "ic_everyday_card" to R.drawable.ic_everyday,
    "ic_profile" to R.drawable.ic_profile,
    "ic_shopping_tab" to R.drawable.ic_shopping_tab
)
