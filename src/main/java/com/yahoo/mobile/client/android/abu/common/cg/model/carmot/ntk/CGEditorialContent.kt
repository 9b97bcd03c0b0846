/*
 * Pairs an editorial item's title, link and optional thumbnail with its parsed news-stream
 * content.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.ntk

import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.CGCarmotImage

data class CGEditorialContent(
    val title: String,
    val linkUrl: String,
    val thumbnail: CGCarmotImage?,
    val content: CGNewsStreamContent,
)
