/*
 * A function object that hands a load-more failure, which may be null, to
 * VodStreamActivity.onLoadMoreError.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

internal class LoadMoreErrorAction(
    private val activity: VodStreamActivity
) : (Throwable?) -> Unit {

    override fun invoke(exception: Throwable?) {
        activity.onLoadMoreError(exception)
    }
}
