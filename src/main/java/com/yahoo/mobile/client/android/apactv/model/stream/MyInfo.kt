/*
 * Singleton Info variant whose id "my" is exposed to Java as a static field.
 */
package com.yahoo.mobile.client.android.apactv.model.stream

import kotlin.jvm.JvmField

object MyInfo : Info() {
    @JvmField
    val id: String = "my"
}
