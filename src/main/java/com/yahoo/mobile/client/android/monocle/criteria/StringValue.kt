/*
 * Lets enum entries expose the raw string they stand for.
 */
package com.yahoo.mobile.client.android.monocle.criteria

interface StringValue {
    val value: String
}
