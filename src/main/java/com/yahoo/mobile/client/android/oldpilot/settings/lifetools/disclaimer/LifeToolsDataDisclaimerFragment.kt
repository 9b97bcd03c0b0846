/*
 * Shows a screen that lists each data-source disclaimer as a row in a vertical list. When the view
 * is created, the toolbar is set up first. The list then gets a divider-drawing decoration and a
 * spacing decoration, and the provider's entries are submitted to a ListAdapter. Each row's
 * ViewHolder hides fields that are empty or zero and re-anchors the update-time text depending on
 * which other fields are shown.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.lifetools.disclaimer

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.oldpilot.R

class LifeToolsDataDisclaimerFragment : Fragment() {

    private var recyclerView: RecyclerView? = null
    /**
     * Assigned in initRecyclerView from onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerViewAdapter: Adapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_widget_list, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        initRecyclerView(view)
    }

    private fun initToolbar(rootView: View) {
        rootView.findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.life_tools_data_disclaimer_title)
            requireActivity().setupCommonToolbar(this)
        }
    }

    private fun initRecyclerView(rootView: View) {
        recyclerViewAdapter = Adapter()
        recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Both gaps are dp values converted to pixels. The divider and the spacing decoration
            // share them, so divider insets match item margins.
            val verticalGap = getDpInt(12)
            val horizontalGap = getDpInt(20)
            // Item Divider
            val dividerPaint = Paint().apply {
                color = requireContext().getColor(R.color.common_single_line_primary_color)
            }
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun onDrawOver(
                    canvas: Canvas,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // onDrawOver runs after the children draw, so each line is painted on top.
                    // Every attached child gets a 1 dp line, placed verticalGap below its bottom
                    // margin and inset 20 dp from the padded edges. For example, with a width of
                    // 400 px, no padding and density 3, the line spans x = 60 to 340 px.
                    parent.children.forEach { view ->
                        val viewLayoutParams = view.layoutParams as RecyclerView.LayoutParams
                        val dividerLeft = parent.paddingLeft + horizontalGap
                        val dividerRight = parent.width - parent.paddingRight - horizontalGap
                        val dividerTop = view.bottom + viewLayoutParams.bottomMargin + verticalGap
                        canvas.drawRect(
                            dividerLeft.toFloat(),
                            dividerTop.toFloat(),
                            dividerRight.toFloat(),
                            (dividerTop + getDpInt(1)).toFloat(),
                            dividerPaint
                        )
                    }
                }
            })

            // Margin
            addItemDecoration(
                VerticalSpaceItemDecoration(
                    verticalGap,
                    verticalGap * 2,
                    verticalGap,
                    horizontalSpacingProvider = { _, _, _ ->
                        intArrayOf(horizontalGap, horizontalGap)
                    }
                )
            )
            layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
            adapter = recyclerViewAdapter
        }

        // The adapter is attached before the list is submitted; on this first submit every entry
        // is inserted.
        DisclaimerProvider.getDisclaimers(requireContext()).let { recyclerViewAdapter.submitList(it) }
    }

    /**
     * Creates one ViewHolder per row and binds the Disclaimer at that position; it has a single
     * view type.
     */
    class Adapter : ListAdapter<Disclaimer, ViewHolder>(diff) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder = ViewHolder(parent)

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            holder.onBind(getItem(position))
        }

        companion object {
            /**
             * Identity and content both use data-class equality. So any changed field makes
             * DiffUtil treat the entry as removed and re-added rather than updated in place.
             */
            private val diff = object : DiffUtil.ItemCallback<Disclaimer>() {
                override fun areItemsTheSame(
                    oldItem: Disclaimer,
                    newItem: Disclaimer
                ): Boolean = oldItem == newItem

                override fun areContentsTheSame(
                    oldItem: Disclaimer,
                    newItem: Disclaimer
                ): Boolean = oldItem == newItem
            }
        }
    }

    /**
     * Inflates the row layout without attaching it; the child views are looked up once per holder
     * and reused on every bind.
     */
    class ViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_life_tools_data_disclaimer, parent, false)
    ) {

        private val title = itemView.findViewById<TextView>(R.id.life_tools_data_disclaimer_title)
        private val subtitle = itemView.findViewById<TextView>(R.id.life_tools_data_disclaimer_subtitle)
        private val updateTime = itemView.findViewById<TextView>(R.id.life_tools_data_disclaimer_update_time)
        private val detailImg = itemView.findViewById<ImageView>(R.id.life_tools_data_disclaimer_detail_image)
        private val poweredBy = itemView.findViewById<TextView>(R.id.life_tools_data_disclaimer_powered_by)

        fun onBind(item: Disclaimer) {
            title.text = item.title
            // Visibility is set for every field on each bind because recycled holders keep state
            // from their previous item.
            subtitle.isVisible = !item.subtitle.isNullOrEmpty()
            subtitle.text = item.subtitle
            updateTime.isVisible = !item.updateTime.isNullOrEmpty()
            updateTime.text = item.updateTime
            // A detailImg of 0 means none. The resource is loaded only when visible, so a hidden
            // image view may still hold a previous drawable.
            detailImg.isVisible = item.detailImg != 0
            if (detailImg.isVisible) {
                detailImg.setImageResource(item.detailImg)
            }
            poweredBy.isVisible = !item.powerBy.isNullOrEmpty()
            poweredBy.text = item.powerBy
            // Puts powerByIcon at the end (right) of the text; passing 0 clears any icon left from
            // an earlier item.
            poweredBy.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.powerByIcon, 0)

            // align update time bottom to subtitle bottom, or to powered-by bottom when only that is shown
            if (detailImg.isVisible) {
                updateTime.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    bottomToBottom = R.id.life_tools_data_disclaimer_subtitle
                }
            } else {
                // Without an image, a visible powered-by row becomes the anchor. For example, the
                // weather entry has no image but has a provider, so it aligns to powered-by, while
                // air quality has an image and aligns to subtitle.
                if (poweredBy.isVisible) {
                    updateTime.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        bottomToBottom = R.id.life_tools_data_disclaimer_powered_by
                    }
                } else {
                    updateTime.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        bottomToBottom = R.id.life_tools_data_disclaimer_subtitle
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Takes no arguments; the fragment reads nothing from a bundle.
         */
        fun newInstance(): LifeToolsDataDisclaimerFragment = LifeToolsDataDisclaimerFragment()
    }
}
