/*
 * Parses a text value back into FollowType and throws IllegalArgumentException when no value
 * matches.
 */
@file:JvmName("FollowTypeKt")

package com.valsatec.android.podcast.follow.model

fun String.toFollowType(): FollowType =
    FollowType.values().firstOrNull { it.value == this } ?: throw IllegalArgumentException("Unsupported type: $this")
