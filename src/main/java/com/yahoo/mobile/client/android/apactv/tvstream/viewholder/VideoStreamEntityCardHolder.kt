/*
 * Entity card holder for the video stream that rounds the outline of the canvass container and
 * adds an optional insert label with a divider. Both label views are looked up in onCreate, so
 * setInsertLabel can be called only after the view has been created.
 */
package com.yahoo.mobile.client.android.apactv.tvstream.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.viewholder.EntityCardViewHolder
import com.yahoo.mobile.client.android.apactv.tvstream.makeRoundRectOutline

internal class VideoStreamEntityCardHolder(
    context: Context,
    layoutResId: Int,
    parent: ViewGroup?
) : EntityCardViewHolder(context, layoutResId, parent) {
    // p13n insert fields
    // show / hide when non-blank text is set
    private lateinit var tvInsertLabel: TextView
    private lateinit var vDividerInsertLabel: View

    override fun onCreate(v: View) {
        super.onCreate(v)

        // round the outline of canvass container
        v.findViewById<View>(R.id.canvass_container).makeRoundRectOutline()
        tvInsertLabel = v.findViewById(R.id.tv_insert_label)
        vDividerInsertLabel = v.findViewById(R.id.divider_insert_label)
    }

    /**
     * A non-blank label shows both views. Null, empty or whitespace-only text hides them with
     * GONE, so they take no space. The text is set in every case.
     */
    fun setInsertLabel(positiveReasonLabel: String?) {
        tvInsertLabel.text = positiveReasonLabel
        if (positiveReasonLabel?.isNotBlank() == true) {
            tvInsertLabel.visibility = View.VISIBLE
            vDividerInsertLabel.visibility = View.VISIBLE
        } else {
            tvInsertLabel.visibility = View.GONE
            vDividerInsertLabel.visibility = View.GONE
        }
    }
}
