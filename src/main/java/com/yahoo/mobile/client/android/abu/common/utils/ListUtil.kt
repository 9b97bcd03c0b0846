package com.yahoo.mobile.client.android.abu.common.utils

/**
 * common support method when we need to compare whether state is different use structural equality check.
 * It is useful - especially for collections - if identity is not important, but only the content.
 */
fun <T> List<T>.isEqualTo(another: List<T>): Boolean {
    // List equality already compares elements in order, so the checks below only repeat it.
    if (this == another) return true

    if (this.size != another.size) return false

    this.forEachIndexed { i, v ->
        if (another[i] != v) return false
    }

    return true
}
