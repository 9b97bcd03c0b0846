/*
 * Base for the bookmark background tasks: each one produces a list and passes its outcome to the
 * caller's callback through convert.
 */
package com.yahoo.mobile.client.android.apactv.api.bookmark

import com.yahoo.mobile.client.android.abu.core.callbacktask.CallbackTask
import com.yahoo.mobile.client.android.apactv.api.RequestCallback

sealed class BookmarkApiTask<T> (val requestCallback: RequestCallback<T>?): CallbackTask<List<T>> (
        "BookmarkApiTask",
        convert(requestCallback)
    )
