/*
 * Describes one NTK entry: its id, image, display text, target url and content metadata. Group
 * label, group id and outlink flag stay mutable after construction. The class is open so that
 * placeholder and "more" items can extend it.
 */
package com.yahoo.mobile.client.android.oldpilot.view.ntk

typealias NtkGroupLabel = String?

open class NtkItem(
    val id: String? = null,
    val imageUrl: String? = null,
    val title: CharSequence,
    val url: String,
    val subtitle: CharSequence? = null,
    val isVideo: Boolean = false,
    val contentType: String? = null,
    val packageId: String? = null,
    val packageContentType: String? = null,
    var ntkGroupLabel: NtkGroupLabel = null,
    var ntkGroupId: String? = null,
    var isOutlink: Boolean = false
)
