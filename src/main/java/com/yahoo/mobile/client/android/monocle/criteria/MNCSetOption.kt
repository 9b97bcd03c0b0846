/*
 * Tells MNCExtraCriteria.put whether to store a plain string or an MNCFieldValue tagged Merge.
 */
package com.yahoo.mobile.client.android.monocle.criteria

enum class MNCSetOption {
    Replace,

    Merge
}
