/*
 * Builds the region-specific Mbox SDK settings: the app id for each region, a tab host
 * configuration with a single news tab, and the category list used for unseen counts. Both
 * getTabHostConfig and getCategoryListForUnseenCount get the region's app id from getMboxAppId.
 * The TW unseen-count list also pulls in ecCategoryList, which pairs shopping categories with four
 * store app ids. Every call builds new objects, and no state is shared between calls.
 */
@file:JvmName("MboxRegionConfig")

package com.yahoo.mobile.client.android.oldpilot.notification.mbox

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.app.AppRegion
import com.yahoo.mobile.client.android.abu.common.utils.isUsingDarkMode
import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.model.MboxSpaceIdConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostUiSpec
import com.yahoo.mobile.client.android.mbox.model.MboxUserInfo
import com.yahoo.mobile.client.android.mbox.tracking.MboxSpaceType
import com.yahoo.mobile.client.android.oldpilot.R

/*
 * Region specific configurations for MBOX
 */

private const val MBOX_APP_ID_TW_SHOPPING = "publishhistory.twshopping"
private const val MBOX_APP_ID_TW_STORE = "publishhistory.ecstore"
private const val MBOX_APP_ID_TW_STORE_USER = "publishhistory.ecstore-u"
private const val MBOX_APP_ID_TW_AUCTIONS = "publishhistory.twauctions"

// i13n config
private const val I13N_TAB_SCREEN_NAME = "mboxsdk_list"
private const val I13N_TAB_EVENT_NAME = "messagelist_view_classic"

/**
 * The list is rebuilt on each read. The result has 3 categories times 4 app ids, so 12 entries.
 * setOf keeps insertion order, so all four app ids for EC_PERSONAL come first, then EC_ORDER, then
 * EC_POINT.
 */
private val ecCategoryList: List<MboxCategory>
    get() {
        val categoryList = ArrayList<MboxCategory>()
        setOf(
            MboxType.EC_PERSONAL,
            MboxType.EC_ORDER,
            MboxType.EC_POINT
        ).forEach { categoryID ->
            categoryList.add(MboxCategory(MBOX_APP_ID_TW_SHOPPING, categoryID))
            categoryList.add(MboxCategory(MBOX_APP_ID_TW_STORE, categoryID))
            categoryList.add(MboxCategory(MBOX_APP_ID_TW_STORE_USER, categoryID))
            categoryList.add(MboxCategory(MBOX_APP_ID_TW_AUCTIONS, categoryID))
        }
        return categoryList
    }

/**
 * The when is an expression with no else branch, so a new AppRegion value will not compile until
 * it gets a branch here and in the other whens below.
 */
fun getMboxAppId(region: AppRegion): String = when (region) {
    AppRegion.TW -> "publishhistory.twsuperapp"
    AppRegion.HK -> "publishhistory.superhk"
}

fun getTabHostConfig(
    context: Context,
    region: AppRegion,
    userInfo: MboxUserInfo,
    spaceId: Long
): MboxTabHostConfig {
    // Dark mode is read once, when the config is built. The config must be rebuilt to follow a
    // later theme change.
    val mboxTabHostConfigBuilder = MboxTabHostConfig.Builder()
        .setSpaceIdConfig(
            MboxSpaceIdConfig.Builder()
                .setSpaceId(MboxSpaceType.MessageList, spaceId)
                .build()
        )
        .setUserInfo(userInfo)
        .setUiSpec(MboxTabHostUiSpec(false, context.isUsingDarkMode()))

    val mboxAppId = getMboxAppId(region)

    // The two branches differ only in the subscribe category. The tab lists only that category,
    // not the personal or member categories counted in getCategoryListForUnseenCount.
    when (region) {
        AppRegion.TW -> {
            mboxTabHostConfigBuilder.addTab(
                MboxTabConfig.Builder()
                    .setTitle(context.getString(R.string.app_mbox_label_news))
                    .setAppId(mboxAppId)
                    .addCategory(MboxCategory(mboxAppId, MboxType.TWSUPER_SUBSCRIBE))
                    .setShowPropertyIcon(false)
                    .setScreenName(I13N_TAB_SCREEN_NAME)
                    .setParamOfScreenName("notification")
                    .setEventName(I13N_TAB_EVENT_NAME)
                    .build()
            )
        }
        AppRegion.HK -> {
            mboxTabHostConfigBuilder.addTab(
                MboxTabConfig.Builder()
                    .setTitle(context.getString(R.string.app_mbox_label_news))
                    .setAppId(mboxAppId)
                    .addCategory(MboxCategory(mboxAppId, MboxType.HKSUPER_SUBSCRIBE))
                    .setShowPropertyIcon(false)
                    .setScreenName(I13N_TAB_SCREEN_NAME)
                    .setParamOfScreenName("notification")
                    .setEventName(I13N_TAB_EVENT_NAME)
                    .build()
            )
        }
    }
    return mboxTabHostConfigBuilder.build()
}

private fun MboxTabConfig.Builder.addCategories(categories: Collection<MboxCategory>) = apply {
    categories.forEach {
        addCategory(it)
    }
}

private fun MboxTabConfig.Builder.addCategories(vararg categories: MboxCategory) = apply {
    categories.forEach {
        addCategory(it)
    }
}

/**
 * For TW this returns 3 super-app categories plus the 12 EC entries, 15 in all. For HK it returns
 * 3. The TW list is a mutable ArrayList and the HK list is read-only, but both are exposed as
 * List.
 */
fun getCategoryListForUnseenCount(region: AppRegion): List<MboxCategory> {
    val mboxAppId = getMboxAppId(region)
    return when (region) {
        AppRegion.TW -> {
            ArrayList<MboxCategory>().apply {
                add(MboxCategory(mboxAppId, MboxType.TWSUPER_PERSONAL))
                add(MboxCategory(mboxAppId, MboxType.TWSUPER_MEMBER))
                add(MboxCategory(mboxAppId, MboxType.TWSUPER_SUBSCRIBE))
                addAll(ecCategoryList)
            }
        }
        AppRegion.HK -> {
            listOf(
                MboxCategory(mboxAppId, MboxType.HKSUPER_PERSONAL),
                MboxCategory(mboxAppId, MboxType.HKSUPER_MEMBER),
                MboxCategory(mboxAppId, MboxType.HKSUPER_SUBSCRIBE)
            )
        }
    }
}
