/*
 * Plain fragment whose resume step only reads isVisible after the superclass call.
 */
package com.valsatec.android.podcast.ui.search

import androidx.fragment.app.Fragment

class SearchDefaultFragment: Fragment() {
    override fun onResume() {
        super.onResume()
        isVisible
    }
}
