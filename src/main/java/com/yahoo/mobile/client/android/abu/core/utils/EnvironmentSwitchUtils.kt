/*
 * Keeps the selected backend environment both in memory and in default shared preferences under
 * the key "environment". init must run first to load the stored value; before that the getters see
 * STAGING. The setters save the choice with an asynchronous write and update the in-memory value
 * at once. getConfigEnv maps STAGING to the config library's staging environment and both
 * PRODUCTION and CANARY to production.
 */
package com.yahoo.mobile.client.android.abu.core.utils

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import com.yahoo.android.yconfig.Environment as Env

class EnvironmentSwitchUtils {

    enum class Environment {
        PRODUCTION,
        STAGING,
        CANARY
    }

    companion object {
        private const val KEY_ENVIRONMENT = "environment"

        private var hostType = Environment.STAGING

        @JvmStatic
        fun getConfigEnv(): Env {
            return if (hostType == Environment.STAGING) {
                Env.STAGING
            } else {
                Env.PRODUCTION
            }
        }

        @JvmStatic
        fun getEnvHostKey(): Environment {
            return hostType
        }

        /**
         * A missing key yields PRODUCTION, so a fresh install starts on production once init has
         * run.
         */
        private fun getDefault(context: Context): Environment {
            val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val string = defaultSharedPreferences.getString(KEY_ENVIRONMENT, null)
            return if (string != null) {
                // valueOf throws IllegalArgumentException if the stored name matches no constant.
                Environment.valueOf(string)
            } else {
                Environment.PRODUCTION
            }
        }

        private fun setEnvPreference(env: Environment, context: Context) {
            PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
                .edit()
                .putString(KEY_ENVIRONMENT, env.name)
                .apply()
            // Assigning here makes the switch visible to the getters before apply finishes
            // writing.
            hostType = env
        }

        fun init(application: Application) {
            hostType = getDefault(application)
        }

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
    }
}
