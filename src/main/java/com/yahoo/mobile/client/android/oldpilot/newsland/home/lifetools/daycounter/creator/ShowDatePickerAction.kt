/*
 * Opens the date picker by writing true into a shared Compose MutableState, which recomposes any
 * composable reading it.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

import androidx.compose.runtime.MutableState

/**
 * 显示日期选择器的动作。
 *
 * @property showDatePicker 是否显示日期选择器的状态
 */
internal class ShowDatePickerAction(private val showDatePicker: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        // 设置显示日期选择器的状态为true
        showDatePicker.value = true
    }
}
