/*
 * Lists the NCP content types; VIDEO is the only one declared.
 */
package com.yahoo.mobile.client.android.apactv.ncp.model

enum class NCPContentType {
    VIDEO
}
