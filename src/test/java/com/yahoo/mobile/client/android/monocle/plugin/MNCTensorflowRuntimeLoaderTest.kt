package com.yahoo.mobile.client.android.monocle.plugin

import android.app.Application
import android.content.res.AssetManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A tensorflow module whose runtime fails to start; the tests' META-INF/services names it. */
class FailingTensorflowRuntimeFactory : IMNCTensorflowRuntimeFactory {
    override fun createTensorflow(assets: AssetManager, model: String): IMNCTensorflowRuntime =
        throw UnsatisfiedLinkError("no tensorflow library")
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MNCTensorflowRuntimeLoaderTest {

    /** A runtime that failed to start is reported with its failure on use, not as a missing module. */
    @Test
    fun aFailedStartIsReportedWithItsCause() {
        val runtime = MNCTensorflowRuntimeLoader.createTensorflow(ApplicationProvider.getApplicationContext<Application>().assets, "yolo.tflite")

        val error = assertThrows(IllegalStateException::class.java) { runtime.run(arrayOf("output")) }

        assertEquals("no tensorflow library", error.cause?.message)
    }
}
