/*
 * Implements IMNCTensorflowRuntime so that every call, close included, throws
 * IllegalStateException through missing(). The message says whether no runtime module was present
 * (cause is null) or one failed to initialize, in which case cause is chained into the exception.
 */
package com.yahoo.mobile.client.android.monocle.plugin

internal class MissingTensorflowRuntime(val cause: Throwable? = null): IMNCTensorflowRuntime {
    private fun missing(): Nothing {
        if (cause === null)
            throw IllegalStateException("Module with the tensorflow runtime is missing. Add dependency providing the tensorflow runtime, e.g. 'monocle:image-search'")
        else
            throw IllegalStateException("Module with the tensorflow runtime had failed to initialize", cause)
    }

    override fun feed(inputName: String, buffer: FloatArray, vararg dims: Long) {
        missing()
    }

    override fun run(outputNames: Array<String>) {
        missing()
    }

    override fun fetch(outputName: String, dst: FloatArray) {
        missing()
    }

    override fun close() {
        missing()
    }
}
