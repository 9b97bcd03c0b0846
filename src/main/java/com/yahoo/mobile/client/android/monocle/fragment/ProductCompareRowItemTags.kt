/*
 * Holds a compare row's tag presenters, an optional item height and a mutable selection flag.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTagPresenter

data class ProductCompareRowItemTags(
    val tagPresenters: List<ProductTagPresenter>,
    val itemHeight: Int? = null,
    var selected: Boolean = false
)
