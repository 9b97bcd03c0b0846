package com.yahoo.mobile.client.android.monocle.imagesearch.operation

import com.yahoo.mobile.client.android.monocle.imagesearch.model.Yolo3IouTable
import org.junit.Assert.assertEquals
import org.junit.Test

class Yolo3ClassifierTest {

    @Test
    fun boxCentreIsTheCellPlusItsOffsetInPixels() {
        val classifier = Yolo3Classifier(
            numClasses = 1,
            maxBoundingBoxes = 5,
            confidenceThresholds = emptyMap(),
            iouTable = Yolo3IouTable(0.5f, emptyMap(), emptyMap()),
        )
        // Three layers of 13, 26 and 52 cells a side, 3 boxes a cell, 6 floats a box, all zero:
        // each box then has a confidence of exactly 0.5, which the default threshold rejects.
        val outputs = arrayOf(13, 26, 52).map { FloatArray(it * it * 3 * 6) }.toTypedArray()
        // The first box of cell (5, 6) on the 13x13 layer is made sure: its centre is the middle
        // of that 32-pixel cell, (176, 208), and its size the anchor's 116x90.
        outputs[0][(6 * 13 + 5) * 3 * 6 + 4] = 10f

        val box = classifier.computeBoundingBoxes(outputs, listOf("top")).single().rect
        assertEquals(118f, box.left, 0.01f)
        assertEquals(163f, box.top, 0.01f)
        assertEquals(116f, box.width, 0.01f)
        assertEquals(90f, box.height, 0.01f)
    }
}
