package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home

/**
 * Default content type for list items: none.
 */
object DefaultItemKey : (Any?) -> Any? {
    /**
     * Always returns null, so every item gets no content type.
     */
    override fun invoke(item: Any?) = null
}
