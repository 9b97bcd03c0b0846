package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCSmartCollectionThemeSet(
    /** Static key of this theme set */
    val themeKey: String,
    /** Category tag of this product theme */
    val tag: String,
    /** Count of products */
    val productCount: Int,
    /** Product images for preview */
    val productImages: List<String>,
    /** Available themes */
    val themes: List<MNCSmartCollectionTheme>,
    /** Current selected theme index */
    var selectedThemeIndex: Int = 0,
    val customTitle: String? = null,
) : Parcelable {

    /** Currently selected theme */
    val selectedTheme: MNCSmartCollectionTheme
        get() = themes[selectedThemeIndex]

    fun selectRandomTheme(): MNCSmartCollectionTheme {
        val availableThemeIndexes = themes.indices.toMutableList().also {
            // Removes by value, so the current index is never picked again.
            it.remove(selectedThemeIndex)
        }

        // With one theme or none, the index stays unchanged; with no themes, selectedTheme then
        // throws.
        if (availableThemeIndexes.isNotEmpty()) {
            // select random index (not the current one)
            selectedThemeIndex = availableThemeIndexes[(System.currentTimeMillis() % availableThemeIndexes.size).toInt()]
        }
        return selectedTheme
    }
}
