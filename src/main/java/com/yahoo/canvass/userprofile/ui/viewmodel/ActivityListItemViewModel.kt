package com.yahoo.canvass.userprofile.ui.viewmodel

/**
 * This is the abstract base class for all view models for activity list view.
 */
abstract class ActivityListItemViewModel {
    /**
     * Identifies the kind of activity item; nullable, so callers must handle a missing type.
     */
    abstract val type: String?
    abstract fun areItemsTheSame(viewModel: ActivityListItemViewModel): Boolean
    abstract fun areContentsTheSame(viewModel: ActivityListItemViewModel): Boolean
}
