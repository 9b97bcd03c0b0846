/*
 * Result callback for topic subscribe and unsubscribe requests made by MessagingSdkManager.
 */
package com.yahoo.mobile.client.android.abu.notification

interface TopicSubscribeListener {
    fun onComplete(isSubscribe: Boolean, isSuccess: Boolean, exception: ShadowfaxException?)
}
