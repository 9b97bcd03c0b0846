/*
 * Wraps a title-change callback as a function object that passes each new title string straight
 * through unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

/**
 * 事件标题变化监听器
 *
 * @property onEventTitleChanged 事件标题变化回调
 */
internal class EventTitleChangedListener(private val onEventTitleChanged: (String) -> Unit) :
    (String) -> Unit {
    override fun invoke(userEventTitle: String) {
        onEventTitleChanged(userEventTitle)
    }
}
