/*
 * Exposes a NavigateSearchResultConfig stored in a Bundle, which defaults to a new empty Bundle.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Bundle

import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs

class NavigateSearchResultArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
    var config: NavigateSearchResultConfig? by ParcelableArg()
}
