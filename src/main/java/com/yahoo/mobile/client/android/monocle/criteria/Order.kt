/*
 * Sort directions. Unlike the sibling enums, toString gives the entry name, not the code.
 */
package com.yahoo.mobile.client.android.monocle.criteria

enum class Order(override val value: String) : StringValue {
    Asc("asc"),
    Desc("desc")
}
