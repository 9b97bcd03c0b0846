/*
 * A dialog factory whose controller fragment is CustomMediaRouteControllerDialogFragment, so
 * CustomMediaRouteButton shows the custom play and pause dialog.
 */
package com.dratemex.mobile.client.android.player.ui.cast

import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory

class CustomMediaRouteDialogFactory : MediaRouteDialogFactory() {
    override fun onCreateControllerDialogFragment(): MediaRouteControllerDialogFragment {
        return CustomMediaRouteControllerDialogFragment()
    }
}
