/*
 * Enumerates used-item condition tags, each carrying a string value.
 */
package com.yahoo.mobile.client.android.monocle.criteria

enum class UsedCondition(override val value: String) : StringValue {
    FloorModel("福利品"),
    NearlyNew("近全新"),
    EightyPercentNew("八成新"),
    Clearance("出清品"),
    Collection("收藏品")
    ;

    /**
     * Prefixes the value with "event_tag_", giving the token that getRefineValues adds to the
     * refine list.
     */
    fun getRefineValue(): String {
        return "event_tag_$value"
    }

    override fun toString() = value
}
