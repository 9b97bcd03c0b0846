/*
 * Base for copyable condition data with an editable keyword and read-only hint text.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

abstract class MNCConditionData {

    abstract fun clone(): MNCConditionData
    abstract var keyword: String?
    abstract val hintText: String?
}
