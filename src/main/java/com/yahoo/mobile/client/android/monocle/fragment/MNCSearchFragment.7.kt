package com.yahoo.mobile.client.android.monocle.fragment

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

class MNCSearchFragment :
    Fragment(),
    IMNCOnFilterConfirmListener,
    FilterBarSortButton.OnFilterClickListener,
    MNCMoreButton.OnMoreButtonClickListener {

    private fun showWebPage(url: String) {
        // The host gets the first chance to open the URL. A null listener, or any result other
        // than true, falls back to a generic ACTION_VIEW intent.
        if (searchPerformListener?.showWebPage(url) != true) {
            try {
                // This can throw, for example when no activity handles the URI. The failure is
                // only logged, so a bad link never crashes the search page.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

}
