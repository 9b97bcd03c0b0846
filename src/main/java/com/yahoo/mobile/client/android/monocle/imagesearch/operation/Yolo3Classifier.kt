package com.yahoo.mobile.client.android.monocle.imagesearch.operation

import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoxRect
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Recognition
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Yolo3IouTable
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Holds reusable buffers (detectedBoxes, nmsResult, classWeights), so one instance must not run
 * computeBoundingBoxes from two threads at once, and each returned list is overwritten by the next
 * call.
 */
class Yolo3Classifier(private val numClasses: Int, private val maxBoundingBoxes: Int, private val confidenceThresholds: Map<Int, Float>, private val defaultConfidenceThreshold: Float = 0.5f, private val iouTable: Yolo3IouTable) {
    /**
     * Anchor sizes (width, height pairs) of each output layer.
     *
     * The anchor size and grid size in it should be ordered and match with the output Flattened Tensor
     */
    private val anchors = arrayOf(
            floatArrayOf(116.0f, 90.0f, 156.0f, 198.0f, 373.0f, 326.0f),
            floatArrayOf(30.0f, 61.0f, 62.0f, 45.0f, 59.0f, 119.0f),
            floatArrayOf(10.0f, 13.0f, 16.0f, 30.0f, 33.0f, 23.0f))

    @Suppress("PrivatePropertyName")
    private val IMAGE_SIZE = 416
    @Suppress("PrivatePropertyName")
    private val BOXES_PER_CELL = 3
    @Suppress("PrivatePropertyName")
    private val BLOCK_SIZE = 32f
    @Suppress("PrivatePropertyName")
    private val GRID_WIDTH = arrayOf(13, 26, 52)
    @Suppress("PrivatePropertyName")
    private val GRID_HEIGHT = arrayOf(13, 26, 52)

    /**
     * The boxes above the confidence threshold, before Non-Max Suppression
     */
    private val detectedBoxes = mutableListOf<Recognition>()

    // preallocated buffers:
    private val nmsResult = mutableListOf<Recognition>()
    private val classWeights = FloatArray(numClasses)

    // pair.first => max value index. pair.second => max value
    private fun FloatArray.argmax(): Pair<Int, Float> {
        var maxIndex = 0
        // Throws on an empty array, so numClasses must be at least 1.
        var max = first()
        forEachIndexed { i, value ->
            if (value > max) {
                max = value
                maxIndex = i
            }
        }
        return maxIndex to max
    }

    private fun iou(rect1: BoxRect, rect2: BoxRect): Float {
        // (x,y) combine (width, height) forms one rect
        val area1 = rect1.width * rect1.height
        // Degenerate boxes overlap nothing, which also avoids dividing by a zero union.
        if (area1 <= 0) return 0f

        val area2 = rect2.width * rect2.height
        if (area2 <= 0) return 0f

        val leftUpX = maxOf(rect1.minX, rect2.minX)
        val leftUpY = maxOf(rect1.minY, rect2.minY)
        val rightDownX = minOf(rect1.maxX, rect2.maxX)
        val rightDownY = minOf(rect1.maxY, rect2.maxY)
        val rectHeight = maxOf(rightDownY - leftUpY, 0f)
        val rectWidth = maxOf(rightDownX - leftUpX, 0f)
        val rectArea = rectWidth * rectHeight
        // Example: two 10x10 boxes offset by 5 in x give 50 / (100 + 100 - 50) = 0.33.
        return rectArea / (area1 + area2 - rectArea)
    }

    /**
     * Apply Non-Max Suppression to filter only the highest odds boxes in similar location of similar class object
     */
    private fun nonMaxSuppression(boxes: MutableList<Recognition>): List<Recognition> {
        // Sorting highest confidence first makes each kept box the best one left, so suppression
        // only ever removes weaker boxes.
        if (boxes.size > 1) boxes.sortByDescending { it.confidence }

        var n = boxes.size
        // sign the box is valid or not (override by other higher prob boxes).
        val removeFlags = BooleanArray(n) { true }

        nmsResult.clear()

        for ((i, box1) in boxes.withIndex()) {
            if (!removeFlags[i]) continue
            nmsResult.add(box1)
            // Stops as soon as maxBoundingBoxes are kept; a value of 0 or less still returns one
            // box, because the check runs after the add.
            if (nmsResult.size >= maxBoundingBoxes) return nmsResult

            for ((j, box2) in boxes.withIndex()) {
                // Compares by equality, not index, so a second box equal to box1 is never
                // suppressed by it.
                if (box1 != box2 && removeFlags[j]) {
                    val iou = iou(box1.rect, box2.rect)
                    val iouRequiredInVal = iouTable.getIouThreshold(box1.id, box2.id)
                    // A box of the same class is dropped whatever its overlap, so each class keeps
                    // at most one box; the iou table only matters across classes.
                    if (iou > iouRequiredInVal || box1.id == box2.id) {
                        removeFlags[j] = false
                        n--
                        if (n <= 0) return nmsResult
                    }
                }
            }
        }
        return nmsResult
    }

    private fun sigmoid(arg: Float): Float {
        return (1f / (1f + exp(-arg)))
    }

    /**
     * Works in place. exp of a logit above about 88 overflows to infinity, the sum becomes
     * infinite, and dividing gives NaN for those entries.
     */
    private fun softmax(arr: FloatArray) {
        var sum = 0f
        arr.indices.forEach {
            arr[it] = exp(arr[it])
            sum += arr[it]
        }

        // See if we need to normalize.
        if (Float.NaN == sum || sum < 0) {
            arr.indices.forEach {
                arr[it] = 1.0F / arr.size
            }
        } else {
            arr.indices.forEach {
                arr[it] /= sum
            }
        }
    }

    fun computeBoundingBoxes(tfOutputs: Array<FloatArray>, labels: List<String>): List<Recognition> {
        detectedBoxes.clear()

        // one pass per output layer (13x13, 26x26, 52x52 grids)
        for (t in 0 until 3) {
            val gridLengthX = GRID_WIDTH[t]
            val gridLengthY = GRID_HEIGHT[t]

            // The offset restarts for each layer because each layer reads its own array
            // tfOutputs[t].
            var offset = 0
            /* boxes per cell and takes every stride of layer output vector for one box detect
             * output vector of each box per cell:
             *     type              | size       | offset
             *     ----------------- | ---------- | ------
             *     bounding box x    | 1          | 0
             *     bounding box y    | 1          | 1
             *     bounding box w    | 1          | 2
             *     bounding box h    | 1          | 3
             *     bounding objness  | 1          | 4
             *     class recog probs | numClasses | 5
             */
            for (cy in 0 until gridLengthY) {
                for (cx in 0 until gridLengthX) {
                    @Suppress("RedundantRepeatStatement")
                    for (bbb in 0 until BOXES_PER_CELL) {
                        //Yolo3 output transform
                        val tx = tfOutputs[t][offset]
                        val ty = tfOutputs[t][offset + 1]
                        val tw = tfOutputs[t][offset + 2]
                        val th = tfOutputs[t][offset + 3]
                        // the objectness of the box
                        val to = tfOutputs[t][offset + 4]

                        // Example: t = 0 gives 1, t = 1 gives 2, t = 2 gives 4.
                        val gridW = 2.0f.pow(t.toFloat())
                        val x = (cx + sigmoid(tx)) * BLOCK_SIZE / gridW
                        val y = (cy + sigmoid(ty)) * BLOCK_SIZE / gridW
                        val w = exp(tw) * anchors[t][bbb * 2]
                        val h = exp(th) * anchors[t][bbb * 2 + 1]
                        val objness = sigmoid(to)

                        // Get Class index and Probability
                        for (c in 0 until numClasses) classWeights[c] = tfOutputs[t][offset + 5 + c]
                        softmax(classWeights)
                        val (classIndex, classProb) = classWeights.argmax()

                        //final probability add with classification prediction
                        val prob = objness * classProb

                        // Per-class thresholds override the default; classes missing from the map
                        // use defaultConfidenceThreshold.
                        val probThreshold = confidenceThresholds[classIndex] ?: defaultConfidenceThreshold
                        if (prob > probThreshold) {
                            val x0 = max(0f, x - w / 2)
                            val y0 = max(0f, y - h / 2)
                            // Despite the names, x1 and y1 are the width and height, clipped so
                            // the box ends inside the 416-pixel image.
                            val x1 = min(IMAGE_SIZE - x0, w)
                            val y1 = min(IMAGE_SIZE - y0, h)

                            // labels must have at least numClasses entries or this throws.
                            val label = labels[classIndex]
                            detectedBoxes.add(
                                    Recognition(
                                            id = classIndex,
                                            title = label,
                                            confidence = prob,
                                            rect = BoxRect(
                                                    x0,
                                                    y0,
                                                    x1,
                                                    y1
                                            )))
                        }

                        // Each box takes 5 + numClasses floats, so the offset must advance once
                        // per box even when the box is rejected.
                        offset += (5 + numClasses)
                    }
                }
            }
        }

        // The result list is shared and is replaced on the next call.
        return nonMaxSuppression(detectedBoxes)
    }

}
