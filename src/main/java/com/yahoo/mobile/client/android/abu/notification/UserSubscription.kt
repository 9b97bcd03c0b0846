/*
 * Holds one user's topic, guid, access token and cookies; an empty topicId marks an association
 * rather than a topic subscription.
 */
package com.yahoo.mobile.client.android.abu.notification

import java.net.HttpCookie

data class UserSubscription(
    val topicId: String,
    val guid: String,
    var token: String,
    var aCookies: List<HttpCookie>
)
