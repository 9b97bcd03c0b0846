package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * The entry page of the video search, shown in the search container before any keyword is
 * searched (state ENTRY). It takes the place of the result page, so going back from a result
 * leaves the container empty while the search bar waits for input.
 */
class SearchVideoDefaultFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }
}
