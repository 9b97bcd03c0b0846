/*
 * Positions an element 12dp below the event title edit box and directly after the date title's end
 * edge, as a ConstraintLayout constrain block.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 设置位于日期标题右侧元素的位置约束
 *
 * @property eventTitleEdit 事件标题编辑框
 * @property dateTitle 日期标题的引用
 */
internal class DateTitleConstraints(
    private val eventTitleEdit: ConstrainedLayoutReference,
    private val dateTitle: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * 定义约束条件
     *
     */
    override fun invoke(scope: ConstrainScope) {
        // Only top and start are set, so the element keeps its own size and its bottom and end
        // stay free.
        with(scope) {
            // 顶部位于事件标题编辑框的底部
            top.linkTo(eventTitleEdit.bottom, margin = 12.dp)
            // 左边缘位于日期标题的右边缘
            start.linkTo(dateTitle.end)
        }
    }
}
