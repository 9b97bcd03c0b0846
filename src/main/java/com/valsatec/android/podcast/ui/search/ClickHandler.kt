/*
 * Routes a click to one of three behaviours chosen by the action code fixed at construction,
 * casting the stored target to the type that behaviour needs, so a target of the wrong type for
 * its code throws ClassCastException on click.
 */
package com.valsatec.android.podcast.ui.search

import android.view.View

import com.yahoo.canvass.stream.ui.view.fragment.StreamFragment
import com.yahoo.mobile.client.android.abu.common.view.ExpandableTextView

// action 0: back navigation, 1: dismiss the migration notice, otherwise: expandable text click
class ClickHandler(private val target: Any, private val action: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                (target as SearchControlFragment).activity?.onBackPressed()
            }
            1 -> {
                val fragment = target as StreamFragment
                // The cancel callback runs only if canvassParams and its listener are set, but the
                // notice view is hidden either way.
                fragment.canvassParams?.openWebMigrationNoticeClickListener?.onCancelButtonClicked()
                fragment.migrationMessageView.visibility = View.GONE
            }
            else -> {
                val expandableTextView = (target as ExpandableTextView)
                ExpandableTextView.toggleExpansion(expandableTextView, view)
            }
        }
    }
}
