/*
 * Declares a kept runtime that takes named float inputs with dimensions, runs named outputs,
 * fetches results, and closes.
 */
package com.yahoo.mobile.client.android.monocle.plugin

import androidx.annotation.Keep

@Keep
interface IMNCTensorflowRuntime {
    fun feed(inputName: String, buffer: FloatArray, vararg dims: Long)
    fun run(outputNames: Array<String>)
    fun fetch(outputName: String, dst: FloatArray)
    fun close()
}
