/*
 * Measures an image grid node whose private image list is filled by reflection. The width passed
 * to measure is wider than the node's maxWidth, and the test checks that the rows are laid out for
 * the smaller width.
 */
package com.yahoo.mobile.android.broadway.layout

import android.app.Application
import com.facebook.csslayout.MeasureOutput
import com.yahoo.mobile.android.broadway.model.BWImage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageGridNodeTest {

    @Test
    fun aGridWithAMaxWidthLaysOutItsRowsForThatWidth() {
        val node = ImageGridNode().apply {
            rowHeight = 100f
            maxRows = 10
            maxWidth = 200f
        }
        // The node's image list is private, so it is read by reflection and filled in place. The
        // node sees the added images because the same list object is changed.
        @Suppress("UNCHECKED_CAST")
        val images = ImageGridNode::class.java.getDeclaredField("mImageList")
            .apply { isAccessible = true }.get(node) as ArrayList<BWImage>
        repeat(4) { images.add(BWImage(mapOf<String, Any>("width" to 100, "height" to 100))) }
        val output = MeasureOutput()

        node.ImageGridMeasureFunction().measure(node, 400f, output)

        // Four square images fill two rows of 100 in a width of 200 (one row in 400).
        assertEquals(200f, output.width, 0f)
        assertEquals(200f, output.height, 0f)
    }
}
