package com.quatador.mobile.analytics

import android.app.Activity
import android.net.Uri
import java.io.Serializable
import kotlin.jvm.JvmStatic

object SessionTrigger {
    /**
     * SessionTriggerOptions stores attributes associated with a particular session trigger.
     */
    class SessionTriggerOptions : Serializable {
        /**
         * Fields are internal so SessionTriggerInternal can read them after the options are read
         * back from an intent extra.
         */
        internal var ncid: String? = null
        /**
         * An empty name means "not set"; it does not override a name given through
         * EXTRA_SESSION_TRIGGER_NAME.
         */
        internal var name: String = ""
        internal var referringUrl: String? = null

        /**
         * Sets the name associated with this session.
         * @param name session name.
         */
        fun name(name: String): SessionTriggerOptions {
            this.name = name
            return this
        }

        /**
         * Sets the ncid associated with this session.
         * @param ncid notification click id.
         */
        fun ncid(ncid: String?): SessionTriggerOptions {
            this.ncid = ncid
            return this
        }

        /**
         * Sets the referring URL associated with this session.
         * @param referringUrl referring URL.
         */
        fun referringUrl(referringUrl: String?): SessionTriggerOptions {
            this.referringUrl = referringUrl
            return this
        }
    }

    /**
     * Session trigger types.
     */
    enum class Type(private val type: String) {
        // unknown triggered session.
        UNKNOWN("unknown"),

        // deeplink triggered session.
        DEEP_LINK("deeplink"),

        // launcher triggered session.
        LAUNCHER("launcher"),

        // multitask triggered session.
        MULTITASK("multitask"),

        // notification triggered session.
        NOTIFICATION("notification"),

        // widget triggered session.
        WIDGET("widget");

        /**
         * String representation for this type.
         */
        override fun toString(): String {
            // The string value is what fromValue matches against, so changing it changes which
            // intent extras are recognised.
            return type
        }

        companion object {
            @JvmStatic
            @Throws(IllegalArgumentException::class)
            internal fun fromValue(strType: String): Type {
                // Matching is exact and case-sensitive; "Launcher" does not match LAUNCHER.
                for (type in values()) {
                    if (type.toString() == strType) {
                        return type
                    }
                }
                // Callers rely on this exception to keep the default type for unrecognised
                // strings.
                throw IllegalArgumentException("Unknown type $strType")
            }
        }
    }

    // session trigger name extra.
    @Deprecated("Set Session Trigger name using the SessionTriggerOptions class. Setting the name in the Options class will override the name set using this key.")
    const val EXTRA_SESSION_TRIGGER_NAME =
        "com.quatador.mobile.analytics.session_name"

    // session trigger object extra.
    const val EXTRA_SESSION_TRIGGER_OPTIONS =
        "com.quatador.mobile.analytics.session_options"

    // session trigger type extra. For possible values, see SessionTrigger.Type
    const val EXTRA_SESSION_TRIGGER_TYPE =
        "com.quatador.mobile.analytics.session_type"

    /**
     * Get the referrer for activity
     */
    @JvmStatic
    fun getReferrer(activity: Activity?): Uri? {
        // Returns null when the activity or its intent is null.
        return SnoopyUtils.getReferrer(activity)
    }
}
