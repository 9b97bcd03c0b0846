/*
 * Declares the search fragment as a listener for filter confirmation, sort-button and more-button
 * clicks, and at construction registers its isLoading value under the name "isLoading" in the
 * busy-resource configuration.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.configBusyResource
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

class MNCSearchFragment : Fragment(),
    IMNCOnFilterConfirmListener,
    FilterBarSortButton.OnFilterClickListener,
    MNCMoreButton.OnMoreButtonClickListener {

    /**
     * Runs inside the constructor, so this registration happens once per fragment instance, before
     * any lifecycle callback.
     */
    init {
        configBusyResource {
            register("isLoading")
                .busyOn(isLoading, true)
        }
    }

}
