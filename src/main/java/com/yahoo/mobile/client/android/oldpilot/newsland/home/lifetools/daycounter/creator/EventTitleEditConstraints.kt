/*
 * Anchors an element to the parent's start edge and vertically centres it on the event title edit
 * box so both share one row.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 设置与事件标题编辑输入框垂直对齐、位于左侧元素的位置约束
 *
 * @property eventTitleEdit 事件标题编辑输入框的引用
 */
internal class EventTitleEditConstraints(private val eventTitleEdit: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    /**
     * 定义约束条件
     *
     */
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Both links together centre it on the edit box when heights differ.
            top.linkTo(eventTitleEdit.top)
            bottom.linkTo(eventTitleEdit.bottom)
            start.linkTo(parent.start)
        }
    }
}
