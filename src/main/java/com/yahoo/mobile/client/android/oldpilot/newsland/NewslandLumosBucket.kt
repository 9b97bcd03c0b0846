/*
 * Pairs a widget id string with an api string in one immutable value.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

/**
 * As a data class, two instances are equal only when both fields match.
 */
data class NewslandLumosBucket(val widgetId: String, val api: String)
