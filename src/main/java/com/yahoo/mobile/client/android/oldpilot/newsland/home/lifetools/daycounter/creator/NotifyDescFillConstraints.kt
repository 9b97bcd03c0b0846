/*
 * Places a full-width element 20dp below the notification description, inset 20dp from both parent
 * edges.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 设置位于通知描述文本下方、填满宽度元素的位置约束
 *
 * @property notifyDesc 通知描述文本的引用
 */
internal class NotifyDescFillConstraints(private val notifyDesc: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    /**
     * 定义约束条件
     *
     */
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // One shared 20dp margin keeps the top gap and both side insets equal.
            val margin = 20.dp
            top.linkTo(anchor = notifyDesc.bottom, margin = margin)
            start.linkTo(parent.start, margin = margin)
            end.linkTo(parent.end, margin = margin)
            // fillToConstraints makes the width the parent width minus 40dp, e.g. a 360dp parent
            // gives 320dp.
            width = Dimension.fillToConstraints
        }
    }
}
