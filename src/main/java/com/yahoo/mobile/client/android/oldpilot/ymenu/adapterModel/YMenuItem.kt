/*
 * Models each row of a menu list as one sealed subclass and gives every subclass a fixed integer
 * view type through the companion's class-to-int table. The viewType property looks up the item's
 * runtime class in that table, and getClazzFromViewType runs the lookup in reverse, so the two
 * stay consistent only while the numbers are distinct. The new-feature entry row builds itself
 * from app resources and the shared new-feature manager.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel

import androidx.annotation.ColorRes
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureManager
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.AppPromotionConfig
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.BcConfig
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.MonConfig
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutCategory
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutMetaObject

sealed class YMenuItem {
    companion object {
        const val UNDEFINED = -1

        // Adapter view type for each item class
        val mapping: Map<Class<out YMenuItem>, Int> = mapOf(
            Header::class.java to 1,
            SectionHeader::class.java to 2,
            EventModule::class.java to 3,
            ShortcutModule::class.java to 4,
            MoreShortcutModule::class.java to 5,
            BCModule::class.java to 6,
            AppDownloadModule::class.java to 7,
            NewFeaturePanelEntryModule::class.java to 8,
        )

        /**
         * Returns the one class whose number matches; any number not in the table, including
         * UNDEFINED, makes first throw NoSuchElementException.
         */
        fun getClazzFromViewType(viewType: Int): Class<out YMenuItem> {
            return mapping.entries.first { it.value == viewType }.key
        }
    }

    /**
     * Keyed by the runtime subclass, so a Header gives 1; a subclass added without a table entry
     * would report -1.
     */
    val viewType: Int
        get() = mapping[javaClass] ?: UNDEFINED

    /**
     * Declared abstract so every subclass must supply value equality; the data classes generate it
     * from their constructor properties.
     */
    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    data class Header(val title: String) : YMenuItem()

    data class SectionHeader(
        val title: String,
        @ColorRes val bgColor: Int = 0
    ) : YMenuItem()

    data class AppDownloadModule(val appPromotionList: List<AppPromotionConfig>) : YMenuItem()

    data class EventModule(val eventList: List<MonConfig>) : YMenuItem()

    data class ShortcutModule(val shortcutList: List<ShortcutMetaObject>) : YMenuItem()

    data class MoreShortcutModule(val categoryList: List<ShortcutCategory>) : YMenuItem()

    data class BCModule(val bcList: List<BcConfig>) : YMenuItem()

    data class NewFeaturePanelEntryModule(
        val iconRes: Int,
        val title: String,
        val subTitle: String,
        val buttonText: String
    ) : YMenuItem() {
        companion object {
            /**
             * The subtitle is the title of the first NEWSLAND unit, read when this runs; if the
             * content, the units, the first unit or its title is missing, it falls back to "-".
             */
            fun create(): NewFeaturePanelEntryModule {
                return NewFeaturePanelEntryModule(
                    iconRes = R.drawable.ic_new_feature_panel_entry,
                    title = string(R.string.exploreland_new_feature_panel_entry_title),
                    subTitle = CommonModule.app.newFeatureManager
                        .contentForPage(NewFeatureManager.Page.NEWSLAND)?.units
                        ?.getOrNull(0)?.title ?: "-",
                    buttonText = string(R.string.exploreland_new_feature_panel_entry_button),
                )
            }
        }
    }
}
