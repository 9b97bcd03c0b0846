/*
 * Keeps one private SharedPreferences file as a process-wide singleton for reading and writing
 * long values, such as the last time a promotion was seen. getInstance builds the store on the
 * first call only, so later calls get the same object and their context is not used.
 */
package com.quatador.mobile.ads.promotions.store

import android.content.Context
import android.content.SharedPreferences

class PromotionsSharedStore private constructor(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(STORE_FILE_NAME, Context.MODE_PRIVATE)

    fun getLong(key: String?, defValue: Long): Long {
        return preferences.getLong(key, defValue)
    }

    fun setLong(key: String?, value: Long) {
        // apply updates the in-memory map at once, so a following getLong sees the value, and
        // writes the file to disk in the background.
        preferences.edit().putLong(key, value).apply()
    }

    companion object {
        const val STORE_FILE_NAME = "promotions_global_settings"
        /**
         * Volatile makes a newly set instance visible to other threads on the unlocked first
         * check.
         */
        @Volatile
        private var instance: PromotionsSharedStore? = null
        const val KEY_PROMOTION_LAST_SEEN_TIMESTAMP = "key_promotion_last_seen_timestamp"

        // Double-checked locking so only one store is created across threads
        fun getInstance(context: Context): PromotionsSharedStore? {
            if (instance == null) {
                synchronized(PromotionsSharedStore::class.java) {
                    if (instance == null) {
                        instance = PromotionsSharedStore(context)
                    }
                }
            }
            return instance
        }
    }
}
