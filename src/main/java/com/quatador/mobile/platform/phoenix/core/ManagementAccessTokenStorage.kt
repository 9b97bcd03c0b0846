/*
 * Reads, saves and clears the management access token under the key "dcr_mat" in the shared
 * preferences reached through SharedPreferenceUtils.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import com.quatador.mobile.platform.phoenix.core.Utils.SharedPreferenceUtils

object ManagementAccessTokenStorage {

    fun getManagementAccessToken(context: Context): String =
        SharedPreferenceUtils.getStringFromPhoenixSharedPreference(
            context,
            "dcr_mat"
        )

    fun saveManagementAccessToken(context: Context, mat: String) {
        // The write is skipped when the stored token already equals mat.
        if (getManagementAccessToken(context) != mat) {
            SharedPreferenceUtils.putStringToPhoenixSharedPreference(
                context,
                "dcr_mat",
                mat
            )
        }
    }

    fun clearManagementAccessToken(context: Context) {
        SharedPreferenceUtils.clearPhoenixSharedPreference(
            context,
            "dcr_mat"
        )
    }
}
