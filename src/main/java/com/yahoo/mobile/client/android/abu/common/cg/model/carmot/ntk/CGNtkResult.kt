/*
 * Holds parsed editorial items plus an optional expId string.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.ntk

data class CGNtkResult(
    val stream: List<CGEditorialContent>,
    val expId: String?,
)
