/*
 * Holds the mutable size, gap, colour and selected-dot animation settings for a view pager
 * indicator; every default is zero or false.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.view.superHomeViewpagerIndicator

import androidx.annotation.ColorInt

data class IndicatorOptions constructor(
    //点宽度
    var sliderWidth: Float = 0f,
    //点高度
    var sliderHeight: Float = 0f,
    //点直径间隙
    var sliderGap: Float = 0f,
    //选中点颜色
    @ColorInt var sliderCheckedColor: Int = 0,
    //未选中点颜色
    @ColorInt var sliderNormalColor: Int = 0,
    //是否允许选中状态，大小变化动画
    var allowSliderPlaySelectedAnimation: Boolean = false,
    //选中状态，大小变化动画持续时间
    var sliderSelectedAnimationDuration: Long = 0L
)
