/*
 * Holds shared image-search constants: an integer input size and the model's file name.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch

object ImageSearchConstants {

    internal const val INPUT_SIZE = 416
    internal const val MODEL_FILE_NAME = "imagesearch.model"

}
