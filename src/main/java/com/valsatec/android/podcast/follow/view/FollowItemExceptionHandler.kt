/*
 * A coroutine exception handler that FollowButton adds to each toggle coroutine. It holds the item
 * being toggled.
 */
package com.valsatec.android.podcast.follow.view

import com.valsatec.android.podcast.follow.db.FollowDbItem
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * FollowButton passes CoroutineExceptionHandler.Key, so the coroutine context finds this element
 * as its handler.
 */
internal class FollowItemExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val item: FollowDbItem
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        item.toString()
    }
}
