/*
 * Decides whether a page's new-feature content should be displayed, and records that it was.
 * Content comes from the provider on every access. The version shown for each page is kept as a
 * JSON object in a private SharedPreferences entry. showIfNeed checks canShow, asks the UI
 * component to display, and saves the version only when the component reports success.
 */
package com.yahoo.mobile.client.android.abu.common.newfeature

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.FragmentManager
import org.json.JSONException
import org.json.JSONObject

abstract class NewFeatureManager(
    context: Context,
    private val contentProvider: NewFeatureContentProvider
) {
    enum class Page {
        NEWSLAND
    }

    interface UiComponent {
        fun showIfNeed(content: NewFeatureContent, fragmentManager: FragmentManager, yi13nEvent: NewFeatureI13nEvent): Boolean
    }

    abstract val uiComponent: UiComponent
    private val prefs: SharedPreferences =
        context.getSharedPreferences(SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Read from the provider on each access, so a changed list takes effect without recreating the
     * manager.
     */
    private val allNewFeatureContents: List<NewFeatureContent> get() = contentProvider.newFeatureList

    /**
     * Maps page name to stored version. A missing entry parses as an empty object, malformed JSON
     * yields an empty map, and non-numeric values become 0.
     */
    private fun loadMap(): MutableMap<String, Int> {
        val map = mutableMapOf<String, Int>()
        try {
            val json = prefs.getString(KEY_NEW_FEATURE_SHOWN_INFO, JSONObject().toString())
            json?.let {
                val jsonObject = JSONObject(it)
                val keysIterator = jsonObject.keys()
                while (keysIterator.hasNext()) {
                    val key = keysIterator.next()
                    map[key] = jsonObject.optInt(key)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return map
    }

    /**
     * Replaces the whole stored object, and apply writes it asynchronously.
     */
    private fun saveMap(inputMap: Map<String, Int>) {
        val json = JSONObject(inputMap).toString()
        val editor = prefs.edit()
        editor.putString(KEY_NEW_FEATURE_SHOWN_INFO, json)
        editor.apply()
    }

    fun canShow(page: Page): Boolean {
        val content = allNewFeatureContents.find { it.page == page } ?: return false

        // Zero and minus one give fixed answers. Any other version shows only when it is greater
        // than the stored one, which defaults to 0. For example, stored 2 with showVersion 3 gives
        // true; once 3 is saved, it gives false.
        return when (val version = content.showVersion) {
            ALWAYS_CAN_SHOW -> true
            ALWAYS_CAN_NOT_SHOW -> false
            else -> version > (loadMap()[page.name] ?: 0)
        }
    }

    fun contentForPage(page: Page): NewFeatureContent? {
        return allNewFeatureContents.find { it.page == page }
    }

    /**
     * Skips canShow, ignores the component's result and never updates the stored version.
     */
    fun showDirectly(page: Page, fragmentManager: FragmentManager, yi13nEvent: NewFeatureI13nEvent) {
        allNewFeatureContents.find { it.page == page }?.let {
            uiComponent.showIfNeed(it, fragmentManager, yi13nEvent)
        }
    }

    fun showIfNeed(page: Page, fragmentManager: FragmentManager, yi13nEvent: NewFeatureI13nEvent): Boolean {
        if (canShow(page)) {
            allNewFeatureContents.find { it.page == page }?.let {
                if (uiComponent.showIfNeed(it, fragmentManager, yi13nEvent)) {
                    // Reloads just before writing, so entries for other pages are kept.
                    loadMap().let { map ->
                        map[page.name] = it.showVersion
                        saveMap(map)
                    }
                    return true
                }
            }
        }
        return false
    }

    companion object {
        const val ALWAYS_CAN_SHOW = 0
        const val ALWAYS_CAN_NOT_SHOW = -1

        private const val SHARED_PREFERENCE_FILE_NAME = "NewFeatureManager"
        private const val KEY_NEW_FEATURE_SHOWN_INFO = "KEY_NEW_FEATURE_SHOWN_INFO"
    }
}
