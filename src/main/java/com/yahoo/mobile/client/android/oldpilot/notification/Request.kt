/*
 * Kinds of subscription change a topic can queue.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

/**
 * None means no change; produce and consumed ignore it.
 */
enum class Request { Subscribe, Unsubscribe, None }
