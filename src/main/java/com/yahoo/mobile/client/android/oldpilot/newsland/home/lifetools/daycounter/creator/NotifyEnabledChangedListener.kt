/*
 * Wraps the notification switch callback as a function object that forwards each checked value
 * unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

/**
 * 通知开关状态变化监听器
 *
 * @property onNotifyEnabledChanged 通知开关状态变化回调
 */
internal class NotifyEnabledChangedListener(private val onNotifyEnabledChanged: (Boolean) -> Unit) :
    (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        onNotifyEnabledChanged(checked)
    }
}
