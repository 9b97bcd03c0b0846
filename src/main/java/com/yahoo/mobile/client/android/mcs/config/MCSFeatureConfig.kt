/*
 * Holds feature switches made through a nested builder. Callers get the builder from the
 * companion, chain setters for tabs and button flags, then call build, which reads the builder's
 * values once into the new config.
 */
package com.yahoo.mobile.client.android.mcs.config

class MCSFeatureConfig private constructor(builder: MCSFeatureConfigBuilder) {
    private val enabledMcsSdkTabs: List<MCSSdkTab> = builder.enabledMCSSdkTabs
    var isFlashSaleNextActivityButtonEnabled = builder.isFlashSaleNextActivityButtonEnabled
    var isDailyDealWatchMoreButtonEnabled = builder.isDailyDealWatchMoreButtonEnabled

    companion object {
        @JvmStatic
        fun builder() = MCSFeatureConfigBuilder()
    }

    /**
     * Scans the enabled list and returns true on the first entry equal to the tab. An empty list
     * gives false.
     */
    fun isTabEnabled(mcsSdkTab: MCSSdkTab): Boolean {
        enabledMcsSdkTabs.forEach {
            if (it == mcsSdkTab) return true
        }
        return false
    }

    class MCSFeatureConfigBuilder {
        /**
         * Defaults to the REWARD tab alone if no tab setter is called.
         */
        internal var enabledMCSSdkTabs: List<MCSSdkTab> = listOf(MCSSdkTab.REWARD)
            private set
        internal var isDailyDealWatchMoreButtonEnabled = false
            private set
        internal var isFlashSaleNextActivityButtonEnabled = false
            private set

        fun setMCSSdkTabs(vararg mcsSdkTabs: MCSSdkTab) = apply {
            this.enabledMCSSdkTabs = mcsSdkTabs.asList()
        }

        /**
         * Called without an argument, it stores an empty list, so isTabEnabled then returns false
         * for every tab.
         */
        fun setMCSSdkTabs(mcsSdkTabs: List<MCSSdkTab> = emptyList()) = apply {
            this.enabledMCSSdkTabs = mcsSdkTabs
        }

        fun build() = MCSFeatureConfig(this)

        fun setDailyDealWatchMoreButtonEnable(enable: Boolean) = apply {
            this.isDailyDealWatchMoreButtonEnabled = enable
        }

        fun setFlashSaleNextActivityButtonEnable(enable: Boolean) = apply {
            this.isFlashSaleNextActivityButtonEnabled = enable
        }
    }
}
