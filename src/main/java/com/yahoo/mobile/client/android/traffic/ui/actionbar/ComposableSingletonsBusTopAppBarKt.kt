package com.yahoo.mobile.client.android.traffic.ui.actionbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.yahoo.mobile.client.android.abu.traffic.R

/**
 * Draws the close drawable three times in a row with no content description, so each icon is
 * skipped by screen readers.
 */
@Composable
fun closeIconContent(scope: RowScope) {
    Icon(
        painterResource(R.drawable.common_ic_close),
        null,
    )
    Icon(
        painterResource(R.drawable.common_ic_close),
        null,
    )
    Icon(
        painterResource(R.drawable.common_ic_close),
        null,
    )
}

// Empty row content used when no actions are supplied.
@Composable
fun emptyContent(scope: RowScope) {

}

// Sample top app bar with a long route title and close icons.
@Composable
fun titleBarContent() {

    // The close slot runs with a RowScope receiver, which is passed on as this.
    BusTopAppBar(
        title = "306 中平街 - 基隆車站(經定西路) - 板橋火車站",
        close = { closeIconContent(this) },
    )
}
