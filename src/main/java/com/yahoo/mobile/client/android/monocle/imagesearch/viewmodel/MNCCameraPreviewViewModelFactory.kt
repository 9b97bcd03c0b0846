/*
 * Supplies ImageSearchDetectViewModel instances, each built around a new Yolo3Recognizer. In debug
 * mode the recognizer comes from ImageSearchDebugUtils. Otherwise it is built from the model info
 * stored in PreferenceUtils and the model file in internal storage. The stored categories supply
 * the label list, the class count, the per-category confidence thresholds and the IoU table.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Yolo3IouTable
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Yolo3ModelConfig
import com.yahoo.mobile.client.android.monocle.imagesearch.operation.Yolo3Classifier
import com.yahoo.mobile.client.android.monocle.imagesearch.operation.Yolo3Recognizer
import com.yahoo.mobile.client.android.monocle.imagesearch.utils.ImageSearchDebugUtils
import com.yahoo.mobile.client.android.monocle.util.FileUtils
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils

/**
 * This creates objects used for live image search camera
 */
class MNCCameraPreviewViewModelFactory : ViewModelProvider.Factory {
    private var isDebugMode = false

    /**
     * Create an image detector and wrap in recognizer.
     */
    private fun createRecognizer(): Yolo3Recognizer {
        if (isDebugMode) {
            return ImageSearchDebugUtils.createRecognizer()
        } else {
            // Missing model info, null categories or an empty list throw IllegalStateException,
            // which reaches the caller of create.
            val modelInfo = PreferenceUtils.imageSearchModelInfo ?: throw IllegalStateException("imageSearchModelInfo is null")
            val categories = modelInfo.categories ?: throw IllegalStateException("categories is null")
            if (categories.isEmpty()) throw IllegalStateException("categories is empty")

            // create recognizer
            val modelConfig = Yolo3ModelConfig(
                modelPath = FileUtils.getInternalFile("imagesearch.model").absolutePath,
                labels = categories.map { it.title },
                inputNode = "input_1",
                outputNode1 = "k2tfout_0",
                outputNode2 = "k2tfout_1",
                outputNode3 = "k2tfout_2"
            )

            // Labels and the class count both come from the same categories list, so each label
            // position lines up with a class index.
            val numClasses = categories.size

            // Boxes that overlap above the 0.2 IoU threshold are resolved through the table built
            // from the same categories.
            val classifier = Yolo3Classifier(
                numClasses = numClasses,
                // The same box limit as ImageSearchDebugUtils.createRecognizer.
                maxBoundingBoxes = 10,
                confidenceThresholds = categories.mapNotNull {
                    // Categories with no id or no threshold are left out of the map; if two share
                    // an id, toMap keeps the later one.
                    val id = it.id
                    val confidenceThreshold = it.confidenceThreshold
                    if (id != null && confidenceThreshold != null)
                        id to confidenceThreshold
                    else null
                }.toMap(),
                iouTable = Yolo3IouTable.Builder().setIouThreshold(0.2f).setCategories(categories).build()
            )

            return Yolo3Recognizer(modelConfig, classifier)
        }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for a supertype such as ViewModel itself; any
        // other class falls through to the exception.
        if (modelClass.isAssignableFrom(ImageSearchDetectViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ImageSearchDetectViewModel(createRecognizer()) as T
        }

        throw IllegalStateException("ViewModel not found")
    }
}
