/*
 * Hooks into androidx.startup so that, at app start, the purge manager can clear cached data for a
 * fixed version string, with no other initializers needed first.
 */
package com.quatador.mobile.privacy

import android.content.Context
import androidx.startup.Initializer

/** Initializes all essential stuff of privacy SDK **/
class PrivacyInitializer: Initializer<Unit> {
    override fun create(context: Context) {
        try {
            val appContext: Context = context.applicationContext
            PurgeConfigManager.purgeCachedDataIfRequired(appContext, "4.12.1")
        } catch (ex: Exception){
            return
        }
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
