package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier

/**
 * LazyColumnConfig is a configuration class for LazyColumn.
 * @modifier: A Modifier instance to apply to the LazyColumn.
 * @scrollState: A LazyListState instance to control the scrolling behavior of the LazyColumn.
 * @contentPadding: A PaddingValues instance to specify the padding for the LazyColumn.
 */
data class LazyColumnConfig(
    val modifier: Modifier? = null,
    val scrollState: LazyListState? = null,
    val contentPadding: PaddingValues? = null,
)
