package com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils

import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import androidx.compose.animation.core.Easing
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.util.lerp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * 动画数学工具类
 * 统一管理所有动画相关的数学计算（sin/cos/插值等）
 * 原则：只做数学计算，不包含任何业务逻辑
 */
object AnimMathUtils {

    // ==================== 基础周期动画工具 ====================

    /**
     * 计算周期性进度（用于循环动画）
     * @param time 当前时间
     * @param delay 延迟时间
     * @param duration 动画周期时长（最小 0.001）
     * @return 周期进度（0.0 ~ 1.0）
     */
    fun loopingProgress(
        time: Float,
        delay: Float,
        duration: Float
    ): Float {
        // A zero or negative duration would divide by zero below, so it is raised to 0.001 first.
        val safeDuration = duration.coerceAtLeast(0.001f)
        // floorMod keeps the result in [0, duration) even before the delay has passed, e.g. time
        // 0.5, delay 1, duration 2 gives 1.5, not -0.5.
        val elapsedTime = (time - delay).floorMod(safeDuration)
        return (elapsedTime / safeDuration).coerceIn(0f, 1f)
    }

    /**
     * 计算旋转角度（周期性）
     * @param timeSeconds 当前时间（秒）
     * @param periodSeconds 旋转周期时长（秒）
     * @return 旋转角度（0.0 ~ 360.0）
     */
    fun rotationDegrees(
        timeSeconds: Float,
        @FloatRange(from = 0.001) periodSeconds: Float
    ): Float {
        val safeDuration = periodSeconds.coerceAtLeast(0.001f)
        // Negative time gives a negative angle because Kotlin % keeps the sign of the dividend,
        // e.g. -0.25 s over a 1 s period gives -90.
        return (timeSeconds / safeDuration) * 360f % 360f
    }

    /**
     * 计算持续旋转角度
     * @param elapsedTime 已经过的时间
     * @param rotationSpeedFactor 旋转速度系数（每单位时间的圈数）
     * @return 旋转角度（度）
     */
    fun continuousRotationDegrees(
        elapsedTime: Float,
        @FloatRange(from = 0.0) rotationSpeedFactor: Float
    ): Float {
        // Example: 2.5 s at 0.5 turns per unit is 1.25 turns, 450 degrees, which wraps to 90.
        return elapsedTime * rotationSpeedFactor * 360f % 360f
    }

    /**
     * 计算周期性波值（0.0 ~ 1.0 的正弦波）
     * @param timeSeconds 当前时间（秒）
     * @param periodSeconds 周期时长（秒）
     * @param phaseNormalized 相位偏移（0.0 ~ 1.0）
     * @return 波值（0.0 ~ 1.0）
     */
    fun cyclicWaveNormalized(
        timeSeconds: Float,
        @FloatRange(from = 0.001) periodSeconds: Float,
        @FloatRange(from = 0.0, to = 1.0) phaseNormalized: Float = 0f
    ): Float {
        // The phase is added in whole cycles, so 0.25 shifts the wave a quarter period and sin
        // starts at its peak.
        val cycles = timeSeconds / periodSeconds.coerceAtLeast(0.001f) + phaseNormalized
        val waveValue = sin((2.0 * PI * cycles).toFloat())
        // Maps sin's -1..1 onto 0..1; a cycle starting at 0 begins at the midpoint 0.5.
        return (waveValue * 0.5f + 0.5f).coerceIn(0f, 1f)
    }

    // ==================== 呼吸/脉冲动画工具 ====================

    /**
     * 计算呼吸透明度（0.0 ~ 1.0 的周期变化）
     * @param cycleProgress 动画进度（0.0 ~ 1.0）
     * @param minAlpha 最小透明度
     * @param maxAlpha 最大透明度
     * @param easing 缓动类型（可选，默认线性）
     * @return 透明度值
     */
    fun breathingAlpha(
        @FloatRange(from = 0.0, to = 1.0) cycleProgress: Float,
        @FloatRange(from = 0.0, to = 1.0) minAlpha: Float = 0.8f,
        @FloatRange(from = 0.0, to = 1.0) maxAlpha: Float = 1f,
        easing: Easing? = null
    ): Float {
        val waveValue = sin((2.0 * PI * cycleProgress).toFloat())
        val normalized = waveValue * 0.5f + 0.5f
        // The easing is applied to the already normalized wave, so a progress of 0 and 1 both
        // start from 0.5, not from minAlpha.
        val easedValue = easing?.transform(normalized) ?: normalized
        // The outer clamp still applies if minAlpha or maxAlpha are given outside 0..1.
        return lerp(minAlpha, maxAlpha, easedValue.coerceIn(0f, 1f)).coerceIn(0f, 1f)
    }

    /**
     * 计算呼吸缩放（默认 1.0 ~ 1.1 的周期变化）
     * @param cycleProgress 动画进度（0.0 ~ 1.0）
     * @param startScale 起始缩放
     * @param endScale 结束缩放
     * @param easing 缓动类型（可选，默认线性）
     * @return 缩放值
     */
    fun breathingScale(
        @FloatRange(from = 0.0, to = 1.0) cycleProgress: Float,
        startScale: Float = 1f,
        endScale: Float = 1.1f,
        easing: Easing? = null
    ): Float {
        val waveValue = sin((2.0 * PI * cycleProgress).toFloat())
        val normalized = waveValue * 0.5f + 0.5f
        val easedValue = easing?.transform(normalized) ?: normalized
        // Unlike breathingAlpha, the result is not clamped, so any scale range passes through.
        return lerp(startScale, endScale, easedValue.coerceIn(0f, 1f))
    }

    /**
     * 计算脉冲缩放（放大后恢复）
     * @param progress 动画进度（0.0 ~ 1.0）
     * @param start 起始缩放
     * @param end 结束缩放
     * @param easing 缓动类型（可选，默认线性）
     * @return 缩放值
     */
    fun pulseScale(
        @FloatRange(from = 0.0, to = 1.0) progress: Float,
        start: Float = 1f,
        end: Float = 2.5f,
        easing: Easing? = null
    ): Float {
        val easedProgress = easing?.transform(progress) ?: progress
        return lerp(start, end, easedProgress.coerceIn(0f, 1f))
    }

    // ==================== 常用缓动动画工具 ====================

    /**
     * 计算淡入淡出透明度
     * @param progress 动画进度（0.0 ~ 1.0）
     * @param fadeInFraction 淡入所占比例（0.0 ~ 1.0），如 0.2 表示前20%时间内从0到1渐变
     * @param fadeOutFraction 淡出所占比例（0.0 ~ 1.0），如 0.2 表示最后20%时间内从1到0渐变
     * @return 透明度值（0.0 ~ 1.0）
     */
    fun fadeInOut(
        @FloatRange(from = 0.0, to = 1.0) progress: Float,
        @FloatRange(from = 0.0, to = 1.0) fadeInFraction: Float,
        @FloatRange(from = 0.0, to = 1.0) fadeOutFraction: Float
    ): Float {
        val clamped = progress.coerceIn(0f, 1f)
        return when {
            // A zero fraction skips its branch, which keeps the division from being by zero.
            fadeInFraction > 0f && clamped < fadeInFraction -> clamped / fadeInFraction
            // If the two fractions overlap, fade-in wins because it is checked first. Example:
            // fadeOut 0.2 at progress 0.9 gives 0.5.
            fadeOutFraction > 0f && clamped > 1f - fadeOutFraction -> (1f - clamped) / fadeOutFraction
            else -> 1f
        }.coerceIn(0f, 1f)
    }

    /**
     * 计算淡出透明度
     * @param progress 动画进度（0.0 ~ 1.0）
     * @param maxAlpha 最大透明度
     * @return 透明度值（0.0 ~ 1.0）
     */
    fun fadeOut(
        @FloatRange(from = 0.0, to = 1.0) progress: Float,
        maxAlpha: Float
    ): Float {
        // maxAlpha is not clamped itself; only the product is held to 0..1.
        return ((1f - progress) * maxAlpha).coerceIn(0f, 1f)
    }

    /**
     * 计算摇摆动画偏移（正弦波，用于火焰摇摆等效果）
     * @param phaseProgress 动画进度（0.0 ~ 1.0）
     * @param waveAmplitude 偏移幅度（像素）
     * @return 偏移值（像素）
     */
    fun flameWaveOffset(
        @FloatRange(from = 0.0, to = 1.0) phaseProgress: Float,
        waveAmplitude: Float = 2f
    ): Float {
        return sin(phaseProgress * 2.0 * PI).toFloat() * waveAmplitude
    }

    // ==================== 光效动画工具 ====================

    /**
     * 计算闪烁透明度（光点闪烁效果）
     * @param sparkPhaseProgress 动画进度（0.0 ~ 1.0）
     * @param fadeInThreshold 快速淡入阈值（0.0 ~ 1.0），如 0.2 表示前20%快速淡入
     * @param fadeInIntensity 快速淡入倍数（如 5f 表示在前20%时间内从0快速到1）
     * @return 透明度值（0.0 ~ 1.0）
     */
    fun sparkFlickerAlpha(
        @FloatRange(from = 0.0, to = 1.0) sparkPhaseProgress: Float,
        @FloatRange(from = 0.0, to = 1.0) fadeInThreshold: Float = 0.2f,
        fadeInIntensity: Float = 5f
    ): Float {
        return if (sparkPhaseProgress < fadeInThreshold) {
            // With the defaults, progress 0.1 gives 0.5 and 0.2 switches to the fade-out branch at
            // 0.8, so the curve jumps rather than reaching 1.
            sparkPhaseProgress * fadeInIntensity // 快速淡入
        } else {
            1f - sparkPhaseProgress // 线性淡出
        }.coerceIn(0f, 1f)
    }

    /**
     * 计算光点发射角度（按索引均匀分布在圆周上）
     * @param sparkIndex 光点索引
     * @param totalSparkCount 光点总数（最小 1）
     * @return 角度（弧度）
     */
    fun sparkEmissionAngleRadians(
        @IntRange(from = 0) sparkIndex: Int,
        @IntRange(from = 1) totalSparkCount: Int
    ): Double {
        // Example: index 1 of 4 sparks is 90 degrees, about 1.571 radians. A count below 1 is
        // treated as 1.
        return sparkIndex * (360f / totalSparkCount.coerceAtLeast(1)) * (PI / 180.0)
    }

    /**
     * 计算径向扩散距离（从中心向外扩散）
     * @param sparkPhaseProgress 动画进度（0.0 ~ 1.0）
     * @param baseRadius 基础半径（像素）
     * @param radiusVariation 半径变化量（像素）
     * @return 径向距离（像素）
     */
    fun sparkRadiusExpansion(
        @FloatRange(from = 0.0, to = 1.0) sparkPhaseProgress: Float,
        baseRadius: Float,
        radiusVariation: Float
    ): Float {
        return sparkPhaseProgress * (baseRadius + radiusVariation)
    }

    /**
     * 计算向上运动偏移（光点上升效果）
     * @param sparkPhaseProgress 动画进度（0.0 ~ 1.0）
     * @param upDistance 最大向上移动距离（像素）
     * @return Y偏移量（像素，负值表示向上）
     */
    fun sparkUpwardDisplacement(
        @FloatRange(from = 0.0, to = 1.0) sparkPhaseProgress: Float,
        upDistance: Float
    ): Float {
        // Negative because screen Y grows downward, so this moves the spark up.
        return -sparkPhaseProgress * upDistance
    }

    /**
     * 将极坐标转换为直角坐标
     * @param angleRadians 角度（弧度）
     * @param radius 半径
     * @return 直角坐标（Offset）
     */
    fun polarToCartesian(angleRadians: Double, radius: Float): Offset {
        // Angle 0 points right; with Y growing downward, positive angles turn clockwise on screen.
        val x = cos(angleRadians).toFloat() * radius
        val y = sin(angleRadians).toFloat() * radius
        return Offset(x, y)
    }

    // ==================== 闪光动画工具 ====================

    /**
     * 计算闪烁值（正弦波）
     * @param time 当前时间（秒）
     * @param speed 闪烁周期（为 0 时按 1 处理）
     * @param phase 相位偏移
     * @return 闪烁值（0.5 ~ 1.0）
     */
    fun sparkleFlash(
        time: Float,
        @FloatRange(from = 0.001) speed: Float,
        phase: Float
    ): Float {
        // 闪烁效果：sin函数，范围调整到 0.5-1.0
        val cyclicValue = sin(2f * PI.toFloat() / (if (speed == 0f) 1f else speed) * time + phase)
        // The lower half of the wave is flattened at 0.5, so the value rests at 0.5 for half of
        // each cycle.
        val flash = (cyclicValue * 0.5f + 0.5f).coerceIn(0.5f, 1f)
        return flash
    }

    /**
     * 计算光点缩放
     * @param flash 闪烁值
     * @return 缩放值
     */
    fun sparkleScale(@FloatRange(from = 0.5, to = 1.0) flash: Float): Float {
        // With flash in 0.5..1 this yields 0.75..1.5.
        return (flash * 1.5f).coerceIn(0f, 1.5f)
    }

    /**
     * 计算光点透明度
     * @param flash 闪烁值
     * @return 透明度
     */
    fun sparkleAlpha(@FloatRange(from = 0.5, to = 1.0) flash: Float): Float {
        // With flash in 0.5..1 this yields 0.45..0.9.
        return (flash * 0.9f).coerceIn(0f, 1f)
    }

    // ==================== Flow/HOME 页面动画工具 ====================

    /**
     * 计算波值（正弦波，0.0 ~ 1.0）
     * @param time 当前时间（秒）
     * @param speed 速度（频率）
     * @param phase 相位偏移（弧度）
     * @return 波值（0.0 ~ 1.0）
     */
    fun oscillatingWaveNormalized(time: Float, speed: Float, phase: Float): Float {
        // Here speed is an angular rate in radians per second, not a period as in sparkleFlash.
        return ((sin(time * speed + phase) * 0.5f + 0.5f).coerceIn(0f, 1f))
    }

    /**
     * 计算振荡透明度
     * @param elapsedTime 已经过的时间
     * @param oscillationSpeed 振荡速度
     * @param phaseOffset 相位偏移（弧度）
     * @param minAlpha 最小透明度
     * @param maxAlpha 最大透明度
     * @return 透明度（0.0 ~ 1.0）
     */
    fun oscillatingAlpha(
        elapsedTime: Float,
        @FloatRange(from = 0.0) oscillationSpeed: Float,
        phaseOffset: Float = 0f,
        @FloatRange(from = 0.0, to = 1.0) minAlpha: Float = 0.3f,
        @FloatRange(from = 0.0, to = 1.0) maxAlpha: Float = 1f
    ): Float {
        val normalized = sin(elapsedTime * oscillationSpeed + phaseOffset) * 0.5f + 0.5f
        // No clamp on the sin term is needed; the final clamp covers out-of-range alpha bounds.
        return lerp(minAlpha, maxAlpha, normalized).coerceIn(0f, 1f)
    }

    /**
     * 计算振荡缩放
     * @param elapsedTime 已经过的时间
     * @param oscillationSpeed 振荡速度
     * @param minScale 最小缩放
     * @param maxScale 最大缩放
     * @return 缩放值
     */
    fun oscillatingScale(
        elapsedTime: Float,
        @FloatRange(from = 0.0) oscillationSpeed: Float,
        minScale: Float = 0.9f,
        maxScale: Float = 1.1f
    ): Float {
        val normalized = sin(elapsedTime * oscillationSpeed) * 0.5f + 0.5f
        return lerp(minScale, maxScale, normalized)
    }

    /**
     * 计算光球脉冲大小
     * @param time 当前时间（秒）
     * @param speed 脉冲周期（为 0 时按 1 处理）
     * @param phase 相位偏移
     * @return 大小系数（0.85 ~ 1.0）
     */
    fun glowOrbPulse(time: Float, @FloatRange(from = 0.001) speed: Float, phase: Float): Float {
        // speed is the period in seconds; 0 is treated as 1 to avoid dividing by zero.
        val normalizedTime = 2f * PI.toFloat() / (if (speed == 0f) 1f else speed)
        // The clamp keeps only the upper half of the wave, so the size rests at 0.85 for half of
        // each period.
        return (sin(time * normalizedTime + phase) * 0.15f + 0.85f).coerceIn(0.85f, 1f)
    }

    // ==================== 辅助函数 ====================

    /**
     * 浮点数取模（结果符号与除数一致，处理负数）
     * @param mod 除数
     * @return 取模结果
     */
    fun Float.floorMod(mod: Float): Float {
        // Adding mod before the second % moves a negative remainder into [0, mod), e.g. -0.5 mod 2
        // is 1.5.
        return (this % mod + mod) % mod
    }

    // ==================== Vignette 暗角动画工具 ====================

    /**
     * 计算暗角中心点位置（基于画布大小）
     * @param canvasWidth 画布宽度
     * @param canvasHeight 画布高度
     * @return 中心点位置（Offset）
     */
    fun vignetteCenterOffset(canvasWidth: Float, canvasHeight: Float): Offset {
        return Offset(
            x = canvasWidth * 0.52f,
            y = canvasHeight * 0.45f
        )
    }

    // ==================== Holographic 全息动画工具 ====================

    /**
     * 计算全息中心点位置
     * @param holoX X轴动画值（0.0 ~ 1.0）
     * @param holoY Y轴动画值（0.0 ~ 1.0）
     * @param canvasWidth 画布宽度
     * @param canvasHeight 画布高度
     * @return 中心点位置（Offset）
     */
    fun holographicCenterOffset(
        @FloatRange(from = 0.0, to = 1.0) holoX: Float,
        @FloatRange(from = 0.0, to = 1.0) holoY: Float,
        canvasWidth: Float,
        canvasHeight: Float
    ): Offset {
        return Offset(holoX * canvasWidth, holoY * canvasHeight)
    }

    /**
     * 计算全息旋转角度（基于X轴）
     * @param holoX X轴动画值（0.0 ~ 1.0）
     * @return 旋转角度（度，0.0 ~ 360.0）
     */
    fun holographicRotationDegrees(@FloatRange(from = 0.0, to = 1.0) holoX: Float): Float {
        return (holoX * 360f).coerceIn(0f, 360f)
    }

    /**
     * 计算金属光泽角度
     * @param holoX X轴动画值（0.0 ~ 1.0）
     * @return 金属光泽角度（弧度）
     */
    fun metallicShineRadians(@FloatRange(from = 0.0, to = 1.0) holoX: Float): Double {
        // A full 0..1 sweep turns two full circles, ending at 4π.
        return holoX * 720.0 * PI / 180.0  // 2圈旋转
    }
}
