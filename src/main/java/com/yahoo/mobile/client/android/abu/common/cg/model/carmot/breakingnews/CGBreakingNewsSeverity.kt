/*
 * Links each breaking-news severity level to the string that appears in the response's severity
 * field.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.breakingnews

enum class CGBreakingNewsSeverity(
    val fieldValue: String,
) {
    Normal(fieldValue = "low"),
    Urgent(fieldValue = "medium"),
    Mourning(fieldValue = "high"),
}
