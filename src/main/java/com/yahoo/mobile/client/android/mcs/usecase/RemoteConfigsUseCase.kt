/*
 * Decides whether UNiOPEN is on from the build type, a local preference and a remote start time.
 * initRemoteConfigs should run first; until it succeeds the built-in default start time is used.
 */
package com.yahoo.mobile.client.android.mcs.usecase

import android.util.Log

import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.mobile.client.android.mcs.core.BuildConfig
import com.yahoo.mobile.client.android.mcs.logger.MCSLog
import com.yahoo.mobile.client.android.mcs.model.MCSTimeUtils
import com.yahoo.mobile.client.android.mcs.model.RemoteConfigs
import com.yahoo.mobile.client.android.mcs.network.repository.MCSStoreFrontRepository
import com.yahoo.mobile.client.android.mcs.preference.CoreSharedPreferenceManager

import java.util.Date
import java.util.Locale

@StabilityInferred(parameters = 0)
class RemoteConfigsUseCase(private val repository: MCSStoreFrontRepository) {
    companion object{
        // Default value for UNiOPEN start time.
        private const val DEFAULT_UNIOPEN_START_TIME = "2026-01-01T00:00:00+08:00"
    }

    private var remoteConfigs: RemoteConfigs? = null

    /**
     * True only when the current time is after the start time; a missing remote value falls back
     * to the default, and a string that fails to parse gives false.
     */
    private fun isEnableUniopenFromRemoteConfigs(): Boolean {
        val startTime = MCSTimeUtils.parseDateTimeString(remoteConfigs?.uniopenStartTime ?: DEFAULT_UNIOPEN_START_TIME)
        return startTime?.let {
            val now = Date()
            now.after(it)
        } ?: false
    }

    suspend fun initRemoteConfigs() {
        // On failure the error is logged and remoteConfigs keeps its previous value, which is null
        // before the first success.
        repository.getRemoteConfigs().fold(
            onSuccess = {
                remoteConfigs = it
            },
            onFailure = { error ->
                MCSLog.e("RemoteConfigsUseCase", Log.getStackTraceString(error))
            }
        )
    }

    fun isEnableUniopen(): Boolean {
        val buildType = BuildConfig.BUILD_TYPE.lowercase(Locale.getDefault())
        // Debug builds use only the local preference, dogfood builds accept either the preference
        // or the remote time, and every other build type relies on the remote time alone. The
        // build type is lowercased so the match ignores case.
        return when {
            buildType.contains("debug") -> {
                CoreSharedPreferenceManager.isEnableUniopen()
            }
            buildType.contains("dogfood") -> {
                CoreSharedPreferenceManager.isEnableUniopen() || isEnableUniopenFromRemoteConfigs()
            }
            else -> {
                isEnableUniopenFromRemoteConfigs()
            }
        }
    }
}
