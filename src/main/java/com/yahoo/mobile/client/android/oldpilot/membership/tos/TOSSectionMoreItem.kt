package com.yahoo.mobile.client.android.oldpilot.membership.tos

/**
 * A section header, "more" link, loading or retry row: a title and a description line.
 */
class TOSSectionMoreItem(
    val title: String,
    val description: String,
    override val type: Int
) : ITOSItem
