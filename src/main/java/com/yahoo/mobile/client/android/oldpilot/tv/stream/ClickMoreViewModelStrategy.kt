/*
 * Thin wrapper that passes a click-more request unchanged to the stream view model it was built
 * with: the context, the clicked video view model and the insert check.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream

import android.content.Context

import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.vhmodel.TvVideoViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.p13n.P13nStreamViewModel

internal class ClickMoreViewModelStrategy(private val viewModel: P13nStreamViewModel) {
    fun loadClickMore(
        context: Context,
        clicked: TvVideoViewModel,
        canInsert: () -> Boolean
    ) {
        this.viewModel.loadClickMore(
            context,
            clicked,
            canInsert
        )
    }
}
