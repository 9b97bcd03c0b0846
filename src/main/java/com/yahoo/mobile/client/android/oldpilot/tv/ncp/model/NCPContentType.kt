/*
 * Lists the NCP content types; VIDEO is the only constant.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

enum class NCPContentType {

    VIDEO;
}
