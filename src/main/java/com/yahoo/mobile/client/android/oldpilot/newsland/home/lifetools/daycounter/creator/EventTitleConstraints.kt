/*
 * Lays out an element in the space between the event title's end and 20dp from the parent's end,
 * 4dp below the title.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 设置位于事件标题右侧元素的位置约束
 *
 * @property title 标题的引用
 * @property eventTitle 事件标题的引用
 */
internal class EventTitleConstraints(
    private val title: ConstrainedLayoutReference,
    private val eventTitle: ConstrainedLayoutReference
) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // 顶部位于title底部，留一些边距
            top.linkTo(title.bottom, margin = 4.dp)
            // 右边缘距离父容器20dp，左边缘接事件标题右边缘
            end.linkTo(parent.end, margin = 20.dp)
            // Because width is fillToConstraints, the element stretches across the whole gap from
            // the event title's end to the parent margin instead of wrapping its content.
            start.linkTo(eventTitle.end)
            // 设置宽度填充约束条件
            width = Dimension.fillToConstraints
        }
    }
}
