package com.yahoo.mobile.client.android.monocle.plugin

import android.content.res.AssetManager

import java.util.ServiceLoader

/**
 * Doesn't throw exception if [IMNCTensorflowRuntimeFactory] is not found.
 * Instead a dummy runtime will be returned.
 */
internal object MNCTensorflowRuntimeLoader {
    fun createTensorflow(assets: AssetManager, model: String): IMNCTensorflowRuntime {
        return ServiceLoader.load(
            IMNCTensorflowRuntimeFactory::class.java,
            IMNCTensorflowRuntimeFactory::class.java.getClassLoader()
        ).toList().run {
            try {
                // With several providers, only the first one's factory is tried.
                firstOrNull()?.createTensorflow(assets, model)
            } catch (t: Throwable) {
                MissingTensorflowRuntime(t)
            }
        } ?: MissingTensorflowRuntime()
    }
}
