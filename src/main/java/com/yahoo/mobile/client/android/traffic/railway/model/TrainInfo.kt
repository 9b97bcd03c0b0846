/*
 * Immutable description of one train that carries its schedule list and a display name built from
 * its code and description.
 */
package com.yahoo.mobile.client.android.traffic.railway.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class TrainInfo(val trainId: String,
                     val providerId: String,
                     val line: String,
                     val type: String,
                     val code: String,
                     val direction: String,
                     val description: String,
                     val remark: String,
                     val properties: String,
                     val schedules: ImmutableList<TrainSchedule> = persistentListOf(),
) {
    /**
     * Computed in the constructor, so copy() with a new code or description recomputes it; code
     * "123" with description "Local" gives "123 (Local)".
     */
    val fullName = "${this.code} (${this.description})"
}
