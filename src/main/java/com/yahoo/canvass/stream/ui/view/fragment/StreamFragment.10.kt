/*
 * Declares a stream fragment that acts as a view and as several click and edit listeners, with
 * companion factories that put a cache key and an optional trending tag into its argument Bundle.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.os.Bundle
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.listener.EditTextActionListener
import com.yahoo.canvass.stream.ui.view.listener.OnViewNewerRepliesClick
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.ui.view.listener.TagClickListener
import com.yahoo.canvass.stream.ui.view.widget.StreamView
import kotlinx.coroutines.FlowPreview

@FlowPreview
class StreamFragment : BaseFragment(), StreamView, ActionIconsClickedListener, EditTextActionListener, TagClickListener, OnViewNewerRepliesClick, OptionsMenuItemClickListener {

    companion object {
        /**
         * Writes both values under "canvass_cache_key" and "trending_tag"; a null cacheKey is
         * still stored, so that key is present with a null value.
         */
        fun newInstance(cacheKey: String?, selectedTrendingTag: String): StreamFragment {
            val bundle = Bundle()
            bundle.putString("canvass_cache_key", cacheKey)
            bundle.putString("trending_tag", selectedTrendingTag)
            val fragment = StreamFragment()
            // Arguments are set before the fragment is attached, so the framework can restore them
            // when it recreates the fragment.
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Leaves "trending_tag" out of the arguments, so reading that key later returns null.
         */
        fun newInstance(cacheKey: String?): StreamFragment {
            val bundle = Bundle()
            bundle.putString("canvass_cache_key", cacheKey)
            val fragment = StreamFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
