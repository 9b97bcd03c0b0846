/*
 * Wraps handleWidgetLoaded as a function object: invoking it with a nullable string and stream
 * items forwards the call to the view model.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

internal class NextHandleWidgetLoadedFunction(
    private val viewModel: SuperHomeTabViewModel
) : (String?, List<StreamAdapterItem>) -> Unit by viewModel::handleWidgetLoaded
