/*
 * Holds a topic-to-topic map, which is set to null.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

object DeprecatedTopicProvider {
    val MIGRATE_MAP: Map<String, String>? = null
}
