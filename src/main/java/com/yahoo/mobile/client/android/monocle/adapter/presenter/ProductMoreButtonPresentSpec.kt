package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * Defines how more button should be displayed and the action attached to it
 */
data class ProductMoreButtonPresentSpec(val text: String? = null,
                                        @ColorInt val textColor: Int? = null,
                                        val product: MNCProduct? = null,
                                        val action: MNCMoreButtonAction? = null)
