/*
 * Builds ErrorEmptyParams for a failed load with the button always shown. When ConnectivityUtil
 * reports a connection, it picks the server-error text, image and refresh label; otherwise it
 * picks the no-network text, image and reload label.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui

import android.content.Context

import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil

/**
 * The choice is made once at construction and does not follow later connectivity changes.
 */
class NetWorkErrorParams(
    context: Context,
    clickAction: () -> Unit
) : ErrorEmptyParams(
    title = if (ConnectivityUtil.isConnected()) context.getString(R.string.common_empty_view_server_go_wrong) else context.getString(R.string.common_empty_view_device_no_network),
    drawableId = if (ConnectivityUtil.isConnected()) R.drawable.common_img_server_error else R.drawable.common_img_internet_error,
    showBtn = true,
    btnText = if (ConnectivityUtil.isConnected()) context.getString(R.string.common_refresh) else context.getString(R.string.common_reload),
    clickAction = clickAction
)
