/*
 * Pins an element 20dp from the parent's end and centres it vertically on the notification
 * description text; start is left free, so its width wraps its content.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 设置位于通知描述文本右侧元素的位置约束
 *
 * @property notifyDesc 通知描述文本的引用
 */
internal class NotifyDescEndConstraints(private val notifyDesc: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    /**
     * 定义约束条件
     *
     */
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // 垂直居中与通知描述文本对齐
            top.linkTo(notifyDesc.top)
            // Pairs with NotifyDescStartConstraints, which aligns the opposite side to the same
            // description text.
            bottom.linkTo(notifyDesc.bottom)
            // 距离父容器右边缘20dp
            end.linkTo(parent.end, margin = 20.dp)
        }
    }
}
