/*
 * Turns collection actions into bookmark service calls. Each action launches a coroutine in
 * GlobalScope and calls BookmarkService off the main thread. It reports to the caller's callback
 * from that background thread, then switches to the main thread to show a toast or request a
 * login. A null result from insert or delete is read as a signed-out user, and a thrown exception
 * is read as failure. Checking items maps each item to its bookmark id and maps the saved ids back
 * to items.
 */
package com.yahoo.mobile.client.android.oldpilot.mcs.collection

import android.content.Context

import androidx.annotation.StringRes

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.model.InsertBookmarkData
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionDelegate
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionItem
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionProperty
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionType
import com.yahoo.mobile.client.android.mcs.listener.MCSCollectActionCallback
import com.yahoo.mobile.client.android.mcs.listener.MCSCollectConfirmCallback
import com.yahoo.mobile.client.android.oldpilot.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MCSDefaultCollection(
    private val accountHelper: AccountHelper,
    context: Context,
    private val service: BookmarkService = BookmarkService(accountHelper)
) : MCSCollectionDelegate {

    /**
     * Only the application context is kept, so the instance does not hold the passed Context
     * itself.
     */
    private val applicationContext = context.applicationContext

    private fun getText(@StringRes resId: Int): String = applicationContext.getText(resId).toString()

    override fun addToCollection(
        itemId: String,
        type: MCSCollectionType,
        property: MCSCollectionProperty,
        callback: MCSCollectActionCallback
    ) {
        // The coroutine is not tied to any caller lifecycle, so it keeps running after the screen
        // that started it is gone.
        GlobalScope.launch(Dispatchers.IO) {
            val insertBookmarkData = InsertBookmarkData().apply {
                // The bookmark uuid comes from the item id, type and property together, so remove
                // and check must build the same MCSCollectionItem to match it.
                setUuid(MCSCollectionItem(itemId, type, property).toBookmarkId())
                setType(when (type) {
                    MCSCollectionType.PRODUCT -> BookmarkType.PRODUCT
                    MCSCollectionType.ARTICLE -> BookmarkType.ARTICLE
                })
            }
            // An exception becomes false and shows the failure toast, while a null result passes
            // through unchanged and leads to the login request below.
            val addSuccess = runCatching { service.insert(insertBookmarkData) }.getOrDefault(false)

            // The callback fires on the IO thread before the toast, and it receives false for a
            // null result.
            callback.onCallback(itemId, addSuccess ?: false)

            withContext(Dispatchers.Main) {
                when (addSuccess) {
                    true -> {
                        FujiToastUtils.showMessage(getText(R.string.mcs_collection_toast_add_success), ToastType.SUCCESS_POSITIVE)
                    }

                    false -> {
                        FujiToastUtils.showMessage(getText(R.string.mcs_collection_toast_add_fail), ToastType.FAIL)
                    }

                    null -> {
                        // null means user is not signed in yet.
                        accountHelper.requestLogIn()
                    }
                }
            }
        }
    }

    override fun checkItemsCollected(
        items: Set<MCSCollectionItem>,
        callback: MCSCollectConfirmCallback
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            // If two items produce the same bookmark id, the later item replaces the earlier one
            // in this map.
            val itemsByBookmarkId = items.associateBy { it.toBookmarkId() }
            // A null state or an exception yields an empty set, so the callback still fires and
            // reports nothing collected.
            val savedIds = runCatching {
                service.getState(itemsByBookmarkId.keys)?.savedIds
            }.getOrNull().orEmpty()

            // Saved ids that were not requested are dropped: for items A and B with saved ids
            // [idB, idX], the result is {B}.
            val bookmarkedItems = savedIds.mapNotNull { id -> itemsByBookmarkId[id] }.toSet()

            callback.onConfirm(collectedItems = bookmarkedItems)
        }
    }

    override fun removeFromCollection(
        itemId: String,
        type: MCSCollectionType,
        property: MCSCollectionProperty,
        callback: MCSCollectActionCallback
    ) {
        // No dispatcher is given, so this runs on GlobalScope's default dispatcher,
        // Dispatchers.Default, unlike add and check.
        GlobalScope.launch {
            val item = MCSCollectionItem(itemId, type, property)
            val removeSuccess = runCatching {
                service.delete(item.toBookmarkId())
            }.getOrDefault(false)

            // As in add, a null result is reported to the callback as false.
            callback.onCallback(itemId, removeSuccess ?: false)

            withContext(Dispatchers.Main) {
                when (removeSuccess) {
                    true -> {
                        FujiToastUtils.showMessage(getText(R.string.mcs_collection_toast_remove_success), ToastType.SUCCESS_POSITIVE)
                    }

                    false -> {
                        FujiToastUtils.showMessage(getText(R.string.mcs_collection_toast_remove_fail), ToastType.FAIL)
                    }

                    null -> {
                        // null means user is not signed in yet.
                        accountHelper.requestLogIn()
                    }
                }
            }
        }
    }
}
