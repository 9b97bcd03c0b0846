/*
 * Holds the app's single ISpaceIdsGroup. init must run first, since reading the lateinit property
 * earlier throws UninitializedPropertyAccessException. Calling init again replaces the stored
 * group.
 */
package com.yahoo.mobile.client.android.abu.common.i13n

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
object SpaceIdUtils {
    @JvmStatic
    lateinit var spaceIdGroup: ISpaceIdsGroup
        private set
    const val KEY_SPACE_ID = "SPACE_ID"

    /**
     * The call form of [spaceIdGroup] that callers use.
     */
    @JvmName("spaceIdGroupOf")
    fun getSpaceIdGroup(): ISpaceIdsGroup = spaceIdGroup

    fun init(spaceIdsGroup: ISpaceIdsGroup) {
        spaceIdGroup = spaceIdsGroup
    }
    private const val TAG: String = "SpaceIdUtils"
}
