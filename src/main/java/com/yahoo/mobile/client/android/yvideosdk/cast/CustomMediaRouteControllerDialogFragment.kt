/*
 * Dialog fragment that shows CustomMediaRouteControllerDialog instead of the default controller
 * dialog, built with the given context whenever the fragment creates its dialog.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast

import android.content.Context
import android.os.Bundle
import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.app.MediaRouteControllerDialogFragment

class CustomMediaRouteControllerDialogFragment : MediaRouteControllerDialogFragment() {

    override fun onCreateControllerDialog(context: Context, savedInstanceState: Bundle?): MediaRouteControllerDialog =
        CustomMediaRouteControllerDialog(context)
}
