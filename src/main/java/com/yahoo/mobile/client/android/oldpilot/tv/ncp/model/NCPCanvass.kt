/*
 * Holds a Canvass context id, comment count and namespace for toCanvassInfo.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

data class NCPCanvass(
        val id: String,
        val count: Int,
        val namespace: String
)
