/*
 * Header row model holding the total result count, compared by value in diffs.
 */
package com.valsatec.android.podcast.ui.search.searchresult.uimodel

import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel

data class SearchHeaderUIModel(val resultsTotal: Int) : PCTUIModel
