/*
 * Base fragment for TV stream screens that keeps a group id and space id for subclasses and
 * derives the tracking screen name from the group id.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream

import com.yahoo.mobile.client.android.abu.common.edgetoedge.EdgeToEdgeFragment

import kotlin.jvm.JvmField

abstract class TvStreamBaseFragment : EdgeToEdgeFragment() {

    @JvmField
    protected var groupId: String = ""
    @JvmField
    protected var spaceId: Long = -1

    fun getScreenName(): String {
        return getScreenNameByGroupId(groupId)
    }

    companion object {
        const val GROUP_ID_RECOMMENDATION = "recommendation"
    }
}
