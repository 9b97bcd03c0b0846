/*
 * Checks that a page context string ending in a semicolon still puts each key:value pair into the
 * map after initPageContextUtils.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PageContextCustomsParamsTest {

    @Test
    fun rsEndingInASeparatorKeepsItsPairs() {
        // The last argument is the string being parsed: two pairs split by semicolons, plus a
        // trailing separator that leaves an empty final segment.
        val adMeta = ArticleAdMeta(emptyMap(), "news", null, null, null, "pt:content;pct:story;")
        val params = PageContextCustomsParams()

        params.initPageContextUtils(adMeta)

        assertEquals("content", params.getPageContextCustomMap["pt"])
        assertEquals("story", params.getPageContextCustomMap["pct"])
    }
}
