/*
 * Checks that UtherProductConverter, when it turns an UtherProduct into the app's product, leaves
 * out any multi-image entry whose size fields are empty.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.uther.UtherMultiImage
import com.yahoo.mobile.client.android.monocle.model.uther.UtherProduct
import org.junit.Assert.assertEquals
import org.junit.Test

class UtherProductConverterTest {

    @Test
    fun anImageWithoutASizeIsSkipped() {
        // Only the second entry carries sizes ("600x400" and "120x80"); both size strings of the
        // first are empty.
        val product = UtherProductConverter().convertProduct(
            UtherProduct(
                productId = "p1",
                multiImages = listOf(
                    UtherMultiImage("https://img.example/a.jpg", "", "https://img.example/a-s.jpg", ""),
                    UtherMultiImage("https://img.example/b.jpg", "600x400", "https://img.example/b-s.jpg", "120x80"),
                ),
            ),
            index = 0,
            offset = 0,
        )
        // One URL comes back, read through maxWidthImage: the large image of the entry that has
        // sizes.
        assertEquals(listOf("https://img.example/b.jpg"), product.multiImages?.images?.map { it.maxWidthImage?.url })
    }
}
