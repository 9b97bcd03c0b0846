/*
 * Builds a list row that asks the user to sign in. The inflated view is filled once with a title,
 * description, action label and image taken from resources. Tapping the primary action calls
 * onLoginClicked on the EventListener passed to create, so whoever creates the holder decides what
 * signing in does.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.view.FeatureTipsView

class LoginHintViewHolder(val itemView: View, val listener: EventListener) :
    RecyclerView.ViewHolder(itemView) {

    interface EventListener {
        fun onLoginClicked()
    }

    init {
        // This cast throws ClassCastException unless the root of item_newsland_login_hint is a
        // FeatureTipsView. After it, itemView is smart-cast, so setConfig can be called on it.
        itemView as FeatureTipsView

        val contentText = itemView.context.getString(R.string.newsland_follow_tab_login_hint_description)
        val actionText = itemView.context.getString(R.string.newsland_follow_tab_login_hint_primary_action)
        val itemTitle = itemView.context.getString(R.string.newsland_follow_tab_login_hint_title)

        itemView.setConfig(
            FeatureTipsView.Config(
                title = itemTitle,
                description = contentText,
                primaryActionTitle = actionText,
                onPrimaryActionClicked = { listener.onLoginClicked() },
                imageRes = R.drawable.img_newsland_login_hint
            )
        )
    }

    companion object {
        fun create(parent: ViewGroup, listener: EventListener): LoginHintViewHolder {
            return LoginHintViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_login_hint, parent, false),
                listener
            )
        }
    }
}
