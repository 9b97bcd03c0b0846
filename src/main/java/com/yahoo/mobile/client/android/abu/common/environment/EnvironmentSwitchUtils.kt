/*
 * Tracks which backend environment the app targets, both in memory and in default shared
 * preferences, and tells registered listeners when it changes. hostType is read from preferences
 * once, when the companion object is first used, through CommonModule.application, so that must
 * already be set by then. Both setStaging overloads save the choice first and then update
 * hostType, and listeners are notified only when the value actually differs.
 */
package com.yahoo.mobile.client.android.abu.common.environment

import android.content.Context
import android.preference.PreferenceManager

import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.mobile.client.android.abu.common.CommonModule

import kotlin.jvm.JvmStatic

@StabilityInferred(parameters = 1) class EnvironmentSwitchUtils {

    interface OnEnvironmentSwitchedListener {
        fun onEnvironmentSwitched(env: Environment)
    }

    enum class Environment {
        PRODUCTION, STAGING, CANARY
    }

    companion object {
        private const val KEY_ENVIRONMENT = "environment"
        /**
         * Restored from preferences at class initialisation, so a choice saved in an earlier run
         * is active from the start.
         */
        private var hostType = getDefault()
        private val listeners = mutableListOf<OnEnvironmentSwitchedListener>()

        @JvmStatic
        fun getEnvHostKey(): Environment {
            return hostType
        }

        fun registerEnvironmentSwitchedListener(listener: OnEnvironmentSwitchedListener) {
            // The same listener can be added twice and is then called twice. Each remove call
            // takes out one occurrence.
            listeners.add(listener)
        }

        fun unregisterEnvironmentSwitchedListener(listener: OnEnvironmentSwitchedListener) {
            listeners.remove(listener)
        }

        /**
         * A false argument always selects PRODUCTION, never CANARY.
         */
        fun setStaging(context: Context, isStaging: Boolean) {
            if (isStaging) {
                setEnvPreference(Environment.STAGING, context)
            } else {
                setEnvPreference(Environment.PRODUCTION, context)
            }
        }

        fun setStaging(context: Context, env: Environment) {
            setEnvPreference(env, context)
        }

        /**
         * Gets the environment stored in the default shared preferences.
         * `production` will be returned if none is stored.
         */
        private fun getDefault(): Environment {
            val key = PreferenceManager.getDefaultSharedPreferences(CommonModule.application)
                    .getString(KEY_ENVIRONMENT, null)
            return if (key != null) {
                // A stored string that is not an enum constant name makes valueOf throw
                // IllegalArgumentException.
                Environment.valueOf(key)
            } else {
                Environment.PRODUCTION
            }
        }

        /**
         * Sets the environment to be used for future calls.
         * @param context the Context.
         * @param env     the Environment to set.
         */
        private fun setEnvPreference(env: Environment, context: Context) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(
                    context.applicationContext)
            val prefEditor = preferences.edit()
            prefEditor.putString(KEY_ENVIRONMENT, env.name)
            // apply writes to disk asynchronously, but the in-memory value below changes
            // immediately.
            prefEditor.apply()
            setHostType(env)
        }

        private fun setHostType(value: Environment) {
            val oldValue = hostType
            hostType = value
            // Enum constants are singletons, so this identity check acts as equality. For example,
            // setting STAGING twice notifies listeners only once. Listeners run synchronously on
            // the caller's thread, in the order they were registered.
            if (oldValue !== value) {
                for (listener in listeners) {
                    listener.onEnvironmentSwitched(value)
                }
            }
        }
    }
}
