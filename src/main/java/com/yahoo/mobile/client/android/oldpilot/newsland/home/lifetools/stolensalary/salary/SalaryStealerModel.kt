/*
 * Holds an immutable snapshot of salary settings and stopwatch state and derives earnings from it.
 * The per-second rate comes from salary and hours, and current earnings are elapsed seconds times
 * that rate. The companion formats durations and dollar amounts for display.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary

data class SalaryStealerModel(
    val monthlySalary: Double,
    val monthlyHours: Double,
    val currentEarnings: Double,
    val isTimerRunning: Boolean,
    val elapsedTimeInSeconds: Long // 秒表计时
) {
    // 每秒收入 = 月薪 / (月工时 * 3600秒)
    fun getPerSecondEarnings(): Double {
        return if (monthlySalary > 0 && monthlyHours > 0) {
            // With the defaults, 50000 / (176 * 3600) = 50000 / 633600, which is about 0.0789 per
            // second.
            monthlySalary / (monthlyHours * 3600)
        } else 0.0
    }

    // 根据秒表时间计算当前收入
    fun calculateCurrentEarnings(): Double {
        // The stored currentEarnings field is not used here. One hour at the default rate gives
        // 3600 * 0.0789, about 284.09.
        return elapsedTimeInSeconds * getPerSecondEarnings()
    }

    companion object {
        fun formatTime(elapsedTimeInSeconds: Long): String {
            // Hours do not wrap at 24, so 90061 seconds formats as 25:01:01.
            val hours = elapsedTimeInSeconds / 3600
            val minutes = (elapsedTimeInSeconds % 3600) / 60
            val remainingSeconds = elapsedTimeInSeconds % 60
            return String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
        }

        fun formatCurrency(amount: Double): String {
            // Branches are checked from the largest first, so 1500 gives $1.5K, 0.005 gives
            // $0.0050, and zero or a negative amount gives $0. String.format uses the default
            // locale, so the decimal mark can vary.
            return when {
                amount >= 1000000 -> String.format("$%.1fM", amount / 1000000)
                amount >= 1000 -> String.format("$%.1fK", amount / 1000)
                amount >= 100 -> String.format("$%.0f", amount)
                amount >= 1 -> String.format("$%.2f", amount)
                amount > 0 -> String.format("$%.4f", amount)
                else -> "$0"
            }
        }
    }
}
