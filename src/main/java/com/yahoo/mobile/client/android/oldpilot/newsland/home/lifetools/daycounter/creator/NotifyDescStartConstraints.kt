/*
 * Aligns an element to the parent's start edge and centres it vertically on the notification
 * description text; its end is left free.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 设置位于通知描述文本左侧元素的位置约束
 *
 * @property notifyDesc 通知描述文本的引用
 */
internal class NotifyDescStartConstraints(private val notifyDesc: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    /**
     * 定义约束条件
     *
     */
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // 垂直居中与描述文本对齐
            top.linkTo(notifyDesc.top)
            // Setting bottom as well as top is what centres it; top alone would top-align it.
            bottom.linkTo(notifyDesc.bottom)
            // 对齐父容器左边缘
            start.linkTo(parent.start)
        }
    }
}
