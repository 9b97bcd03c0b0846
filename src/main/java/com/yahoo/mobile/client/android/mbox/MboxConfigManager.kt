/*
 * Reports fixed build-flavour answers; only the functional-test check reads the JVM system
 * property functionalTest.
 */
package com.yahoo.mobile.client.android.mbox

object MboxConfigManager {

    // TODO handle BuildConfig

    fun isDebug() = false

    fun isRelease() = true

    fun isDogfood() = false

    fun isFunctionalTest(): Boolean = java.lang.Boolean.TRUE.toString()
        .equals(System.getProperty("functionalTest"))

}
