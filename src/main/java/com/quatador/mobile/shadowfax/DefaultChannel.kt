/*
 * Describes a notification channel whose id, name, description and importance fall back to fixed
 * defaults, turning an importance name into the matching NotificationManager constant.
 */
package com.quatador.mobile.shadowfax

import android.app.NotificationManager

data class DefaultChannel(
        private val mId: String = "sdfx.psa_default_channel",
        private val mName: String = "General",
        private val mDesc: String = "",

/* IMPORTANCE_NONE,
IMPORTANCE_MIN,
IMPORTANCE_LOW,
IMPORTANCE_DEFAULT,
IMPORTANCE_HIGH */
        private val mImportanceString: String = "IMPORTANCE_DEFAULT"
) {

    fun getId(): String {
        // An empty id passed in still yields the default, but equals and hashCode use the raw
        // field, so that instance differs from one built with the defaults.
        return if (mId.isEmpty()) {
            "sdfx.psa_default_channel"
        } else {
            mId
        }
    }

    fun getName(): String {
        return if (mName.isEmpty()) {
            "General"
        } else {
            mName
        }
    }

    fun getDesc(): String {
        return mDesc
    }

    fun getImportance(): Int {
        return makeImportance()
    }

    private fun makeImportance(): Int {
        // Matching is exact and case-sensitive; any other text, such as "importance_high", maps to
        // IMPORTANCE_DEFAULT.
        return when (mImportanceString) {
            "IMPORTANCE_HIGH" -> NotificationManager.IMPORTANCE_HIGH
            "IMPORTANCE_NONE" -> NotificationManager.IMPORTANCE_NONE
            "IMPORTANCE_LOW" -> NotificationManager.IMPORTANCE_LOW
            "IMPORTANCE_MIN" -> NotificationManager.IMPORTANCE_MIN
            else -> NotificationManager.IMPORTANCE_DEFAULT
        }
    }
}
