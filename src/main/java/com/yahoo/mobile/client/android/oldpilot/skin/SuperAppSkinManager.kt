/*
 * Keeps the app's selected skin, stores it in private SharedPreferences and exposes it as
 * LiveData. A fixed table maps each of two skins to a style and a name string. The LiveData is
 * seeded from the stored preference when the manager is built. set writes the preference first and
 * then posts the new value. Style lookups resolve theme attributes against a given skin style, or
 * against the context theme when none is given, and fall back to a caller-supplied default id.
 */
package com.yahoo.mobile.client.android.oldpilot.skin

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.AnyRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.common.collect.ImmutableList
import com.yahoo.mobile.client.android.abu.common.app.SkinConfig
import com.yahoo.mobile.client.android.abu.common.app.SkinManager
import com.yahoo.mobile.client.android.abu.common.app.SuperAppSkin
import com.yahoo.mobile.client.android.oldpilot.R

import java.util.HashMap

@StabilityInferred(parameters = 0)
class SuperAppSkinManager(
    val application: Application
) : SkinManager {
    private val skinConfigs: HashMap<SuperAppSkin, SkinConfig> = hashMapOf(
        SuperAppSkin.DEFAULT to SkinConfig(SuperAppSkin.DEFAULT, R.style.Skin_DEFAULT, R.string.skin_name_default),
        SuperAppSkin.PURPLE to SkinConfig(SuperAppSkin.PURPLE, R.style.Skin_PURPLE, R.string.skin_name_starfish)
    )

    companion object {
        private const val PREF_NAME = "skin_change_prefs"
        private const val KEY_CURRENT_SKIN = "current_skin"
        const val INVALID_RES_ID = 0
    }

    @AnyRes
    private fun getStyledResourceId(
        context: Context,
        skinResId: Int? = null,
        attrs: IntArray?,
        @AnyRes defaultValue: Int
    ): IntArray {
        // An empty result makes the single-attribute overload fall back to defaultValue through
        // firstOrNull.
        if (attrs == null || attrs.isEmpty()) return IntArray(0)

        val typedArray = if (skinResId != null) {
            context.obtainStyledAttributes(skinResId, attrs)
        } else {
            context.obtainStyledAttributes(attrs)
        }

        val length = attrs.size
        val resIds = IntArray(length)

        for (i in 0 until length) {
            // getResourceId returns defaultValue when the attribute is undefined or is not a
            // resource reference.
            resIds[i] = typedArray.getResourceId(i, defaultValue)
        }

        // The TypedArray is recycled only after every id has been copied into resIds.
        typedArray.recycle()

        return resIds
    }

    /**
     * Obtains a styled resource id from the given skin style, or from the context's theme when none is given.
     */
    override fun getStyledResourceId(context: Context, skinResId: Int?, attr: Int, defaultValue: Int): Int {
        return getStyledResourceId(context, skinResId, intArrayOf(attr), defaultValue).firstOrNull() ?: defaultValue
    }

    private fun getCurrentSkinPref(): SuperAppSkin {
        // A missing key yields the DEFAULT name.
        val currentSkin = pref.getString(KEY_CURRENT_SKIN, SuperAppSkin.DEFAULT.name)
            ?: SuperAppSkin.DEFAULT.name // Saved string should always be valid, but put a default just in case.
        return try {
            // valueOf throws IllegalArgumentException for a stored name that is not an enum
            // constant, and the catch overwrites the stored value with DEFAULT.
            SuperAppSkin.valueOf(currentSkin)
        } catch (e: IllegalArgumentException) {
            // The saved skin is no longer known, so fall back to the DEFAULT skin.
            setCurrentSkinPref(SuperAppSkin.DEFAULT)
            SuperAppSkin.DEFAULT
        }
    }

    /**
     * pref is a getter with no backing field, so it can be used while _currentSkinLiveData is
     * being initialised below.
     */
    private val pref: SharedPreferences
        get() = application.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    private fun setCurrentSkinPref(skinType: SuperAppSkin) {
        pref.edit {
            putString(KEY_CURRENT_SKIN, skinType.name)
        }
    }

    /**
     * This must stay after skinConfigs because later getters read the table, and the initial value
     * is read from preferences synchronously.
     */
    private val _currentSkinLiveData: MutableLiveData<SuperAppSkin> = MutableLiveData(getCurrentSkinPref())
    private val currentSkinLiveData: LiveData<SuperAppSkin> = _currentSkinLiveData

    override fun currentSkinLiveData(): LiveData<SuperAppSkin> {
        return currentSkinLiveData
    }

    override val allConfig: List<SkinConfig> get() {
        // The copy keeps callers from mutating the table. Its order follows HashMap iteration, not
        // declaration order.
        return ImmutableList.copyOf(skinConfigs.values)
    }

    override val currentConfig: SkinConfig get() {
        // A null value or an unmapped skin falls back to the DEFAULT config, and the !! holds
        // because DEFAULT is always in the table.
        return skinConfigs[currentSkinLiveData.value] ?: skinConfigs[SuperAppSkin.DEFAULT]!!
    }

    override val currentSkinResId: Int @AnyRes get() {
        return getSkinResIdFromType(currentSkinLiveData.value ?: SuperAppSkin.DEFAULT)
    }

    @AnyRes override fun getSkinResIdFromType(skin: SuperAppSkin): Int {
        // Skins that are absent from the table give INVALID_RES_ID (0).
        return skinConfigs[skin]?.skinResId ?: INVALID_RES_ID
    }

    override fun getStyledColor(context: Context, skinResId: Int?, attr: Int, defaultValue: Int): Int {
        val resId = getStyledResourceId(context, skinResId, attr, defaultValue)
        // The fallback id is passed straight to getColor, so defaultValue must itself be a color
        // resource id.
        return ContextCompat.getColor(context, resId)
    }

    override fun set(skinType: SuperAppSkin) {
        // postValue applies the new value later on the main thread, so currentConfig read right
        // after set may still return the old skin.
        if (skinType != currentSkinLiveData.value) {
            setCurrentSkinPref(skinType)
            _currentSkinLiveData.postValue(skinType)
        }
    }
}
