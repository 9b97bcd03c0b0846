/*
 * A bound function reference to the view model's isPullRefreshToLoadMoreWidgetId. invoke casts the
 * receiver back and forwards the widget id, returning true only when it equals the for-you feed
 * widget id.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import kotlin.jvm.internal.FunctionReferenceImpl

private class IsPullRefreshToLoadMoreWidgetIdFunction(viewModel: SuperHomeTabViewModel) : FunctionReferenceImpl(
    1,
    viewModel,
    SuperHomeTabViewModel::class.java,
    "isPullRefreshToLoadMoreWidgetId",
    "isPullRefreshToLoadMoreWidgetId(Ljava/lang/String;)Z",
    0,
), (String?) -> Boolean {
    override fun invoke(widgetId: String?): Boolean =
        (receiver as SuperHomeTabViewModel).isPullRefreshToLoadMoreWidgetId(widgetId)
}
