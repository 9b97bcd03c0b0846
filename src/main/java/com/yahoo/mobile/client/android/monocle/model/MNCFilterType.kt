/*
 * Lists filter categories, each paired with a lowercase string visible only within this module.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCFilterType(internal val i13nValue: String) {
    Cluster("cluster"),
    Attribute("attribute"),
    Filter("filter"),
    Sort("sort"),
    Event("event")
}
