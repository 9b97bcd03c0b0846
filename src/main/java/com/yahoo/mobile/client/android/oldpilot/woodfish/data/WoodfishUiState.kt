package com.yahoo.mobile.client.android.oldpilot.woodfish.data

/** 应用 UI 状态数据类 */
data class WoodfishUiState(
    /** 当前显示的页面 */
    val currentPage: Page = Page.HOME,
    /** 点击次数 */
    val tapCount: Int = 0,
    /** 点击动画标识 */
    val tapAnimationId: Long = 0,
    /** 木鱼样式 */
    val woodfishStyle: WoodfishStyle = WoodfishStyle.JADE,
    /** 点击模式 */
    val tapMode: TapMode = TapMode.MANUAL,
    /** 自动点击间隔（秒） */
    val autoTapIntervalSeconds: Float = 1.0f,
    /** 音效开关 */
    val soundEnabled: Boolean = true,
    /** 震动开关 */
    val vibrationEnabled: Boolean = true,
    /** 是否显示功德文字 */
    val showTapText: Boolean = true,
    /** 功德文字内容 */
    val tapText: String = "",
    /** 漂浮文字列表 */
    val floatingTexts: List<FloatingText> = emptyList(),
    /** 首次启动引导 */
    val showOnboarding: Boolean = false
)
