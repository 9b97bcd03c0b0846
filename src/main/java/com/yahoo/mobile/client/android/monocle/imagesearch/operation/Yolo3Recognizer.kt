/*
 * Runs a YOLOv3 model on a bitmap and hands the three raw output layers to the classifier. predict
 * unpacks the pixels into a preallocated float buffer, feeds and runs the model, fetches each
 * output layer into a fixed array, then calls computeBoundingBoxes with the config labels. Every
 * buffer is reused on each call, so calls must not overlap, and close ends use of the model.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.operation

import android.graphics.Bitmap

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Recognition
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Yolo3ModelConfig
import com.yahoo.mobile.client.android.monocle.plugin.MNCTensorflowRuntimeLoader

class Yolo3Recognizer(private val config: Yolo3ModelConfig, private val classifier: Yolo3Classifier) {

    /**
     * The Model Input Image size
     */
    @Suppress("PrivatePropertyName")
    private val IMAGE_WIDTH = 416
    @Suppress("PrivatePropertyName")
    private val IMAGE_HEIGHT = 416

    /**
     * Mean and Standard in Normalization
     */
    @Suppress("PrivatePropertyName")
    private val IMAGE_MEAN = 128
    @Suppress("PrivatePropertyName")
    private val IMAGE_STD = 128f

    private val labels = config.labels
    private val tensorflow = MNCTensorflowRuntimeLoader.createTensorflow(ContextRegistry.applicationContext.assets, config.modelPath)

    // preallocated buffers:
    private val pixels = IntArray(416 * 416)
    private val normalizedPixels = FloatArray(416 * 416 * 3)

    private val tfInputNodes = arrayOf(
            config.outputNode1,
            config.outputNode2,
            config.outputNode3)

    /**
     * Each grid cell holds 30 floats, which the classifier reads as three boxes of 5 + numClasses
     * values, so these sizes fit only a numClasses of 5.
     */
    private val tfOutput1 = FloatArray(5070) // 13*13*30
    private val tfOutput2 = FloatArray(20280) // 26*26*30
    private val tfOutput3 = FloatArray(81120) // 52*52*30
    private val tfResult: Array<FloatArray> = arrayOf(tfOutput1, tfOutput2, tfOutput3)

    /** Unpacks the ARGB pixels into normalized R, G, B floats. */
    private fun normalize(bitmap: Bitmap): FloatArray {
        // The bitmap must already be 416x416, since pixels holds exactly that many values.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        pixels.forEachIndexed { i, pixel ->
            normalizedPixels[i * 3] = ((pixel shr 16 and 0xFF) - IMAGE_MEAN) / IMAGE_STD
            normalizedPixels[i * 3 + 1] = ((pixel shr 8 and 0xFF) - IMAGE_MEAN) / IMAGE_STD
            normalizedPixels[i * 3 + 2] = ((pixel and 0xFF) - IMAGE_MEAN) / IMAGE_STD
        }
        return normalizedPixels
    }

    private fun runTensorflow(bitmap: Bitmap): Array<FloatArray> {
        val normalised = normalize(bitmap)
        tensorflow.feed(config.inputNode, normalised, 1, IMAGE_WIDTH.toLong(), IMAGE_HEIGHT.toLong(), 3)

        // tfInputNodes holds the three output node names, so run computes exactly the layers
        // fetched below.
        tensorflow.run(tfInputNodes)

        tensorflow.fetch(config.outputNode1, tfOutput1)
        tensorflow.fetch(config.outputNode2, tfOutput2)
        tensorflow.fetch(config.outputNode3, tfOutput3)

        // These are the same buffers each time, so the next predict overwrites results from this
        // one.
        return tfResult
    }

    fun close() {
        tensorflow.close()
    }

    fun predict(bitmap: Bitmap): List<Recognition> {
        val probs = runTensorflow(bitmap)
        val rst = classifier.computeBoundingBoxes(probs, labels)
        return rst
    }

}
