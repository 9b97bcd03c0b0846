/*
 * Target statuses, each mapped to a lowercase string used as its i13n value.
 */
package com.yahoo.mobile.client.android.monocle.tracking

enum class MNCTrackTargetStatus(val i13nValue: String) {
    Click("click"), Follow("follow"), More("more"), Add("add"), Remove("remove")
}
