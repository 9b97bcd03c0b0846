package com.yahoo.mobile.client.android.testutil

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Describes a UI test function with its id, note, scenario and document link.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class UiTest(
    val documentUrl: String = "http://docs.example/ui-test",
    val id: String,

    val note: String = "",
    val scenario: String = ""
)
