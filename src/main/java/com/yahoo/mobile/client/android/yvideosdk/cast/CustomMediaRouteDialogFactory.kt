/*
 * Supplies CustomMediaRouteControllerDialogFragment as the controller fragment, so a route button
 * using this factory opens the custom dialog.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast

import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory

class CustomMediaRouteDialogFactory: MediaRouteDialogFactory() {
    override fun onCreateControllerDialogFragment(): MediaRouteControllerDialogFragment =
        CustomMediaRouteControllerDialogFragment()

}
