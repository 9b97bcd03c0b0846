/*
 * A controller dialog fragment that creates CustomMediaRouteControllerDialog instead of the stock
 * dialog; CustomMediaRouteDialogFactory returns this fragment.
 */
package com.dratemex.mobile.client.android.player.ui.cast

import android.content.Context
import android.os.Bundle

import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.app.MediaRouteControllerDialogFragment

class CustomMediaRouteControllerDialogFragment : MediaRouteControllerDialogFragment() {
    override fun onCreateControllerDialog(context: Context, savedInstanceState: Bundle?): MediaRouteControllerDialog {
        return CustomMediaRouteControllerDialog(context)
    }
}
