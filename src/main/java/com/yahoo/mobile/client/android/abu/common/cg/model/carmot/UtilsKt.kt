/*
 * Tests whether a content type string is in a fixed rejected set.
 */
@file:JvmName("UtilsKt")

package com.yahoo.mobile.client.android.abu.common.cg.model.carmot

import java.util.Locale

private val invalidContentTypes = setOf("offnet")

/**
 * Locale.ROOT makes "OffNet" match under any locale.
 */
internal fun String.isInvalidContentType() = lowercase(Locale.ROOT) in invalidContentTypes
