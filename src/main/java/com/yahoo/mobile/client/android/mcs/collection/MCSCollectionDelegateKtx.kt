/*
 * Turns the callback-based check, add and remove calls of MCSCollectionDelegate into suspend
 * functions. Each call suspends the caller until the delegate's callback resumes it, and waits at
 * most 10 seconds. A null delegate and a timeout both fall through the trailing elvis to a
 * default: an empty set for the check, and false for add and remove.
 */
package com.yahoo.mobile.client.android.mcs.collection

import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionDelegate
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionItem
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionProperty
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionType
import com.yahoo.mobile.client.android.mcs.listener.MCSCollectActionCallback
import com.yahoo.mobile.client.android.mcs.listener.MCSCollectConfirmCallback
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Checks if the item is collected.
 *
 * @receiver the actual realization of the MCSCollectionDelegate
 */
suspend fun MCSCollectionDelegate?.suspendCheckItemsCollected(
    collectionItems: Set<MCSCollectionItem>
): Set<MCSCollectionItem> = this?.let { delegate ->
    if (collectionItems.isEmpty()) return emptySet()

    // An empty input set returns before the delegate is called. withTimeoutOrNull yields null
    // after 10,000 ms, and the elvis below maps that null to an empty set.
    withTimeoutOrNull(TimeUnit.SECONDS.toMillis(10)) {
        // The delegate must call onConfirm at most once, because a second resume on the same
        // continuation throws.
        suspendCancellableCoroutine { continuation ->
            delegate.checkItemsCollected(
                collectionItems,
                object : MCSCollectConfirmCallback {
                    override fun onConfirm(collectedItems: Set<MCSCollectionItem>) {
                        // If the timeout has already cancelled the continuation, this late resume
                        // is ignored.
                        continuation.resume(collectedItems)
                    }
                }
            )
        }
    }
} ?: emptySet()

/**
 * Adds the item to collection
 */
suspend fun MCSCollectionDelegate?.suspendAddToCollection(
    itemId: String,
    type: MCSCollectionType,
    property: MCSCollectionProperty
): Boolean = this?.let { delegate ->
    withTimeoutOrNull(TimeUnit.SECONDS.toMillis(10)) {
        // Suspends until onCallback runs; only the success flag becomes the result.
        suspendCancellableCoroutine { continuation ->
            delegate.addToCollection(
                itemId,
                type,
                property,
                object : MCSCollectActionCallback {
                    override fun onCallback(itemId: String, success: Boolean) {
                        // The itemId passed back to the callback is not checked against the
                        // requested one.
                        continuation.resume(success)
                    }
                }
            )
        }
    }
} ?: false

/**
 * Removes the item from collection
 */
suspend fun MCSCollectionDelegate?.suspendRemoveFromCollection(
    itemId: String,
    type: MCSCollectionType,
    property: MCSCollectionProperty
): Boolean = this?.let { delegate ->
    withTimeoutOrNull(TimeUnit.SECONDS.toMillis(10)) {
        // Works like the add path: a timeout or a null delegate yields false, so a false result
        // does not tell a failed removal from no answer.
        suspendCancellableCoroutine { continuation ->
            delegate.removeFromCollection(
                itemId,
                type,
                property,
                object : MCSCollectActionCallback {
                    override fun onCallback(itemId: String, success: Boolean) {
                        continuation.resume(success)
                    }
                }
            )
        }
    }
} ?: false
