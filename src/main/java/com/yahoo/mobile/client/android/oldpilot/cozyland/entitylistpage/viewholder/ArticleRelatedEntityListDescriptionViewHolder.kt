/*
 * Shows a fixed description row in the article-related entity list: the holder only inflates its
 * layout, and bind ignores the adapter item, so nothing in the row changes per item.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListAdapterItem

class ArticleRelatedEntityListDescriptionViewHolder(
    view: View
) : BaseViewHolder<CozyEntityListAdapterItem>(view) {

    override fun bind(data: CozyEntityListAdapterItem) {
    }

    companion object {
        /**
         * Inflates without attaching to parent, because the list attaches the returned holder's
         * view itself.
         */
        fun create(
            parent: ViewGroup
        ) : ArticleRelatedEntityListDescriptionViewHolder {
            return ArticleRelatedEntityListDescriptionViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_cozy_article_related_entity_description,
                    parent,
                    false
                )
            )
        }
    }
}
