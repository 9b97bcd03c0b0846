/*
 * A bound mutable property reference to the view model's shouldUseLoadMoreDataWhenRefresh flag.
 * get reads the current Boolean through the cast receiver, and set writes it back, failing on any
 * value that is not a Boolean.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ShouldUseLoadMoreDataWhenRefreshProperty(viewModel: SuperHomeTabViewModel) : MutablePropertyReference0Impl(
    viewModel,
    SuperHomeTabViewModel::class.java,
    "shouldUseLoadMoreDataWhenRefresh",
    "getShouldUseLoadMoreDataWhenRefresh()Z",
    0,
) {
    override fun get(): Any? = (receiver as SuperHomeTabViewModel).shouldUseLoadMoreDataWhenRefresh

    override fun set(value: Any?) {
        (receiver as SuperHomeTabViewModel).shouldUseLoadMoreDataWhenRefresh = value as Boolean
    }
}
