/*
 * Stands for a text-only row in an activity list: its type is the ONLY_VISIBLE_TEXT constant, and
 * any two such rows count as both the same item and the same content.
 */
package com.yahoo.canvass.userprofile.ui.viewmodel

class OnlyVisibleTextActivityListItemViewModel : ActivityListItemViewModel() {
    override val type: String?
        get() = ONLY_VISIBLE_TEXT

    override fun areContentsTheSame(viewModel: ActivityListItemViewModel): Boolean {
        return viewModel is OnlyVisibleTextActivityListItemViewModel
    }

    override fun areItemsTheSame(viewModel: ActivityListItemViewModel): Boolean {
        return viewModel is OnlyVisibleTextActivityListItemViewModel
    }

    companion object {
        const val ONLY_VISIBLE_TEXT = "ONLY_VISIBLE_TEXT"
    }
}
