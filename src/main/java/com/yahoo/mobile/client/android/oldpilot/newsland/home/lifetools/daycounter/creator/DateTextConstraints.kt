/*
 * Places an element at the parent's start edge, vertically aligned with the date text, for use as
 * a ConstraintLayout constrain block.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 设置与日期显示文本垂直对齐、位于左侧元素的位置约束
 *
 * @property dateText 日期显示文本的引用
 */
internal class DateTextConstraints(private val dateText: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    /**
     * 定义约束条件
     *
     */
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Top and bottom links together centre it on the date text when heights differ.
            top.linkTo(dateText.top)
            bottom.linkTo(dateText.bottom)
            start.linkTo(parent.start)
        }
    }
}
