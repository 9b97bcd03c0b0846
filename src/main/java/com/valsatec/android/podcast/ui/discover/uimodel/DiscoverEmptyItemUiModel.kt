package com.valsatec.android.podcast.ui.discover.uimodel

import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel

/**
 * A stateless singleton entry. The diff callback never matches it, not even with itself.
 */
object DiscoverEmptyItemUiModel : PCTUIModel
