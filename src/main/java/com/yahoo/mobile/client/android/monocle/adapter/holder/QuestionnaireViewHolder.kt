/*
 * Shows a questionnaire prompt row in a RecyclerView, with its title, subtitle and close button
 * looked up lazily by id. The row and the close button are registered with eventHub as clickable
 * views, and bindTo copies a config's title and subtitle into the text views.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCQuestionnaireConfig

class QuestionnaireViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_srp_questionnaire)) {
    private val closeButton: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.ymnc_questionnaire_close)
    }
    private val titleView: TextView by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_questionnaire_title)
    }
    private val subTitleView: TextView by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_questionnaire_subtitle)
    }

    init {
        eventHub {
            setClickableViews(itemView, closeButton)
        }
    }

    /**
     * A null config writes nothing, so a recycled holder keeps the title and subtitle from its
     * previous bind.
     */
    fun bindTo(config: MNCQuestionnaireConfig?) {
        config?.let {
            titleView.text = it.title
            subTitleView.text = it.subTitle
        }
    }
}
