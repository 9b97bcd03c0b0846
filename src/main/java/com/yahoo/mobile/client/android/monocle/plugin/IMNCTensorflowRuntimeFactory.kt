/*
 * Declares a kept factory that builds a tensorflow runtime from assets and a model name.
 */
package com.yahoo.mobile.client.android.monocle.plugin

import android.content.res.AssetManager

import androidx.annotation.Keep

@Keep
interface IMNCTensorflowRuntimeFactory {
    fun createTensorflow(assets: AssetManager, model: String): IMNCTensorflowRuntime
}
