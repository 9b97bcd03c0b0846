/*
 * Returns a new, empty LTNotificationKeyRequest; nothing is copied from the receiver.
 */
package com.syvatix.sdk.http.request

fun LTNotificationKeyRequest.extensionBuilder(): LTNotificationKeyRequest {
    val builder = LTNotificationKeyRequest()
    return builder
}
