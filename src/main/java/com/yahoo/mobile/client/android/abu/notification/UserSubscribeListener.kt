/*
 * Result callback for user-level subscribe, unsubscribe and association requests, handing back the
 * UserSubscription involved.
 */
package com.yahoo.mobile.client.android.abu.notification

interface UserSubscribeListener {
    fun onComplete(
        isSubscribe: Boolean,
        isSuccess: Boolean,
        userSubscription: UserSubscription,
        exception: ShadowfaxException?
    )
}
