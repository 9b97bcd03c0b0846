package com.yahoo.mobile.client.android.oldpilot.im

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.oldpilot.R
import kotlinx.coroutines.launch

/**
 * A tab of [ImBzConnectActivity]: it holds a page of the chat library, which [createPage] creates.
 */
abstract class ImBzConnectTabFragment : Fragment() {
    protected abstract suspend fun createPage(): Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.fragment_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored child fragment is kept; a new one is created only the first time.
        if (childFragmentManager.findFragmentById(R.id.fragment_container) != null) {
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            val page = createPage()
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, page)
                .commitAllowingStateLoss()
        }
    }
}
