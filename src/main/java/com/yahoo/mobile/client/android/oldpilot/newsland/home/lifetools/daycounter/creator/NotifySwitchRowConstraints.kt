/*
 * Lays out an element 12dp below the date text, filling the gap between the notify title's end and
 * the notify switch's start.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 设置通知标题与通知开关之间元素的位置约束
 *
 * @property dateText 日期显示文本的引用
 * @property notifyTitle 通知标题的引用
 * @property notifySwitch 通知开关的引用
 */
internal class NotifySwitchRowConstraints(
    private val dateText: ConstrainedLayoutReference,
    private val notifyTitle: ConstrainedLayoutReference,
    private val notifySwitch: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * 定义约束条件
     *
     */
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // 顶部位于日期显示文本的底部，留一些边距
            val margin = 12.dp
            // The next linkTo pairs start and end with bias 0 and a 12dp end margin; with
            // fillToConstraints the width becomes the gap minus 12dp, e.g. a 200dp gap gives
            // 188dp.
            top.linkTo(dateText.bottom, margin = margin)
            // 水平方向位于notifyTitle与notifySwitch之间，右侧留边距，靠左对齐
            linkTo(start = notifyTitle.end, end = notifySwitch.start, endMargin = margin, bias = 0f)
            // 设置宽度填充约束条件
            width = Dimension.fillToConstraints
        }
    }
}
