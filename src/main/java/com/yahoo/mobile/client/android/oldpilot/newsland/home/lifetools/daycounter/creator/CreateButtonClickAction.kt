package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

/**
 * 创建按钮点击事件
 *
 * @property onCreateButtonClicked 创建按钮点击回调
 * @property userEventTitle 标题内容
 * @property selectedDateTimestamp 时间戳
 * @property notifyEnabled 是否开启提醒
 */
internal class CreateButtonClickAction(
    private val onCreateButtonClicked: ((eventTitle: String, eventTimeStamp: Long, notify: Boolean) -> Unit),
    private val userEventTitle: String,
    private val selectedDateTimestamp: Long,
    private val notifyEnabled: Boolean
) : () -> Unit {
    /**
     * The title, timestamp and notify flag are fixed when this action is built, so a new instance
     * is needed after any of them changes.
     */
    override fun invoke() {
        onCreateButtonClicked(userEventTitle, selectedDateTimestamp, notifyEnabled)
    }
}
