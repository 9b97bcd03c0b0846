/*
 * Test fragment that shows a vertical RecyclerView of ad slots, in some modes mixed with numbered
 * text rows. The button id passed to newInstance decides, once and lazily, whether a
 * StreamAdPlacementManager (stream buttons) or an SMAdFetcher (member and task list buttons) is
 * built. With a manager, the adapter shows 100 rows and puts an ad at the start index and every
 * fourth row after it. Without one, it shows a single ad row filled by the fetcher, or left empty
 * if neither was built. onDestroyView detaches the adapter and releases the fetcher's ad.
 */
package com.yahoo.mobile.client.android.oldpilot.ads.taboola

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quatador.mobile.ads.sponsoredmoments.manager.StreamAdPlacementManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.SMAdFetcher

class TaboolaAdsTestFragment: Fragment() {

    /**
     * Picks its mode from whether a manager was given: a manager means a mixed list, no manager
     * means one ad row.
     */
    class AdsAdapter(
        val streamAdPlacementManager: StreamAdPlacementManager?,
        val smAdFetcher: SMAdFetcher?,
        val activity: Activity,
    ): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * A manager gives 100 rows. Otherwise there is a single row, which holds the fetcher's ad.
         */
        override fun getItemCount(): Int {
            return if (streamAdPlacementManager == null) {
                1
            } else {
                100
            }
        }

        /**
         * Returns 1 for an ad row and 0 for a text row. With a start index of 3, positions 0 to 2
         * are text and 3, 7, 11 and so on are ads.
         */
        override fun getItemViewType(position: Int): Int {
            return if (streamAdPlacementManager == null) {
               return 1
            } else {
                if (position < TaboolaConfig.DEFAULT_STREAM_TABOOLA_START_INDEX) {
                    0
                } else {
                    if ((position - TaboolaConfig.DEFAULT_STREAM_TABOOLA_START_INDEX) % 4 == 0) {
                        1
                    } else {
                        0
                    }
                }
            }
        }

        /**
         * Must follow the same rules as getItemViewType. The casts assume the holder type created
         * for that view type, so changing one rule without the other causes a ClassCastException.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (streamAdPlacementManager == null) {
                (holder as AdViewHolder).bindView(position)
            } else {
                if (position < TaboolaConfig.DEFAULT_STREAM_TABOOLA_START_INDEX) {
                    (holder as ItemViewHolder).bindView(position)
                } else {
                    if ((position - TaboolaConfig.DEFAULT_STREAM_TABOOLA_START_INDEX) % 4 == 0) {
                        (holder as AdViewHolder).bindView(position)
                    } else {
                        (holder as ItemViewHolder).bindView(position)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type other than 0 gets an ad holder.
            return if (viewType == 0) {
                ItemViewHolder(parent.context)
            } else {
                AdViewHolder(parent.context, streamAdPlacementManager, smAdFetcher, activity)
            }
        }

        /**
         * Filler row built in code, 100dp tall, that shows its position number.
         */
        class ItemViewHolder(context: Context): RecyclerView.ViewHolder(
            TextView(context).apply {
                height = getDpInt(100)
                setTextColor(color(R.color.black))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            }
        ) {
            fun bindView(position: Int) {
                (itemView as TextView).text = "item position: $position"
            }
        }

        /**
         * Full-width container whose height wraps whatever ad is added to it.
         */
        class AdViewHolder(context: Context,
                           val streamAdPlacementManager: StreamAdPlacementManager?,
                           val smAdFetcher: SMAdFetcher?,
                           val activity: Activity): RecyclerView.ViewHolder(
            FrameLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        ) {
            // The manager takes precedence and binds its next available ad for the position into
            // the layout. Otherwise the fetcher loads an ad and, in the callback, adds the view it
            // returns for this container. Nothing is added if that view is null or if there is no
            // fetcher.
            fun bindView(position: Int) {
                if (streamAdPlacementManager != null) {
                    val layout = itemView as FrameLayout
                    streamAdPlacementManager.bindNextAvailableAd(layout, position, null, null)
                } else {
                    smAdFetcher?.let {
                        val layout = itemView as FrameLayout
                        it.loadAd(activity, null) { placement ->
                            val ad = placement.getAdForContainer(layout)
                            ad?.let { adView ->
                                layout.addView(adView)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Read from the arguments on first use. requireArguments throws if the fragment was not
     * created through newInstance.
     */
    private val type by lazy {
        requireArguments().getInt(ARG_TYPE)
    }
    /**
     * At most one half of the pair is non-null, because the stream buttons and the two card
     * buttons are separate sets of ids.
     */
    private val adManagerAdFetcherPair by lazy {
        var ada: StreamAdPlacementManager? = null
        var af: SMAdFetcher? = null
        if (
            type == R.id.btn_category_stream
            || type == R.id.btn_homepage_stream
            || type == R.id.btn_tv_category_video_stream
            || type == R.id.btn_tv_video_stream
            || type == R.id.btn_vod_video_stream
        ) {
            // The category units are built with getWrapAdUnitName and 0, matching the activity's
            // setupManager call. The other units use their placement directly.
            val adUnitName = when (type) {
                R.id.btn_category_stream -> TaboolaHelper
                    .getWrapAdUnitName(TaboolaConfig.TABOOLA_CATEGORY_STREAM_UNIT, 0)

                R.id.btn_homepage_stream -> TaboolaConfig.TABOOLA_HOMEPAGE_STREAM_UNIT.placement

                R.id.btn_tv_category_video_stream -> TaboolaHelper
                    .getWrapAdUnitName(TaboolaConfig.TABOOLA_TV_CATEGORY_VIDEO_STREAM_UNIT, 0)

                R.id.btn_tv_video_stream -> TaboolaConfig.TABOOLA_TV_VIDEO_STREAM_UNIT.placement

                R.id.btn_vod_video_stream -> TaboolaConfig.TABOOLA_VOD_VIDEO_STREAM_UNIT.placement

                else -> throw IllegalArgumentException("Unknown type: $type")
            }
            // Fetch results and errors are both ignored.
            val callback = object : StreamAdPlacementManager.StreamAdFetcherCallback {
                override fun onFetched(adPlacement: String) {}
                override fun onAdFetchError(errorCode: Int, message: String) {}
            }
            // Passes the same start index that the adapter uses to position its ad rows.
            ada = StreamAdPlacementManager(
                CommonModule.application,
                0,
                0,
                0,
                adUnitName,
                5,
                null,
                callback,
                TaboolaConfig.DEFAULT_STREAM_TABOOLA_START_INDEX,
                3,
            )
        }

        // Any other button id leaves the fetcher null.
        when(type) {
            R.id.btn_member -> {
                af = SMAdFetcher(TaboolaConfig.TABOOLA_MEMBERLAND_CARD_UNIT.placement)
            }
            R.id.btn_task_list -> {
                af = SMAdFetcher(TaboolaConfig.TABOOLA_TASK_LIST_CARD_UNIT.placement)
            }
        }
        ada to af
    }

    companion object {
        private const val ARG_TYPE = "arg_type"
        /**
         * Stores the button id under ARG_TYPE, which is where type reads its value.
         */
        fun newInstance(type: Int): TaboolaAdsTestFragment {
            return TaboolaAdsTestFragment().apply {
                arguments = bundleOf(
                    ARG_TYPE to type
                )
            }
        }
    }


    /**
     * A bare RecyclerView. Its size, background, layout manager and adapter are set in
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(requireContext())
    }

    /**
     * Clearing the adapter drops the view's hold on holders that reference the activity. Only the
     * fetcher's ad is released here, and the manager is left untouched.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (view as? RecyclerView)?.adapter = null
        adManagerAdFetcherPair.second?.releaseAd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as? RecyclerView)?.let {
            // Makes the list fill its container in both directions.
            it.updateLayoutParams<ViewGroup.LayoutParams> {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            it.setBackgroundColor(color(R.color.white))
            it.layoutManager = LinearLayoutManager(
                (view as RecyclerView).context, RecyclerView.VERTICAL, false
            )
        }
        (view as? RecyclerView)?.let {
            // The first use of the lazy pair happens here, which creates the manager or the
            // fetcher.
            it.adapter = AdsAdapter(
                adManagerAdFetcherPair.first,
                adManagerAdFetcherPair.second,
                requireActivity()
            )
        }
    }
}
