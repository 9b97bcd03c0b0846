/*
 * Checks how TagUtils.getTagsByQuery builds a query string from CanvassParams. The namespace
 * clause comes first, then one clause that joins the context id with the union tags by or, then
 * one clause per intersection tag, all joined by and.
 */
package com.yahoo.canvass.stream.utils

import android.app.Application

import com.yahoo.canvass.stream.external.api.CanvassParams

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TagUtilsTest {

    private fun query(contextId: String, union: List<String>, intersection: List<String>) = TagUtils.getTagsByQuery(
        CanvassParams.Builder().namespace("n").contextId(contextId).unionWithTags(union).intersectionWithTags(intersection).build()
    )

    @Test
    fun queryJoinsNamespaceUnionAndIntersectionClauses() {
        assertEquals("namespace=\"n\" and (contextId=\"c\" or tag=\"u\") and (tag=\"a\") and (tag=\"b\")",
            query("c", listOf("u"), listOf("a", "b")))
        assertEquals("namespace=\"n\" and (tag=\"a\") and (tag=\"b\")", query("YahooGlobal", emptyList(), listOf("a", "b")))
        // With an empty context id and no tags, only the namespace clause remains.
        assertEquals("namespace=\"n\"", query("", emptyList(), emptyList()))
    }
}
