package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.ui.unit.dp

object BusDialogDefaults {

    /**
     * Shared elevation keeps bus dialogs at one shadow depth.
     */
    val Elevation = 10.dp
}
