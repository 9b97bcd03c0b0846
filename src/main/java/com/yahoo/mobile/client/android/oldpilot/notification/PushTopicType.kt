/*
 * Categories a push topic can belong to.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

enum class PushTopicType {
    SYSTEM,
    BREAKING,
    MEMBER,
    HOROSCOPE,
    EVERYDAY,
}
