package com.quatador.mobile.analytics

import android.app.Activity
import android.content.Intent
import java.util.Objects
import kotlin.jvm.JvmStatic

/**
 * SessionTriggerInternal stores attributes associated with a particular session trigger.
 * This is an internal class and not to be used by the external customers.
 */
class SessionTriggerInternal {
    // Session trigger type.
    private var triggerType: SessionTrigger.Type

    /**
     * Gets the session trigger name.
     * @return the session trigger name.
     */
    var name: String
        private set

    /**
     * Gets the session trigger type name.
     * @return Default trigger name if type is undefined.
     */
    val type: String
        get() = triggerType.toString()

    /**
     * Gets the ncid associated with this session.
     * @return notification click id.
     */
    var ncid: String? = null
        private set

    /**
     * Gets the referring url associated with this session.
     * @return referring url.
     */
    var referringUrl: String? = null
        private set

    // Sets the trigger from the activity's referrer; returns whether a referrer was present.
    private fun updateTriggerIfExists(activity: Activity): Boolean {
        // A referrer only counts when an explicit trigger type extra is absent; createFromActivity
        // decides that.
        val referrer = SnoopyUtils.getReferrer(activity)
        val categories = activity.intent?.categories

        if (referrer != null) {
            if (SCHEME_ANDROID_APP.equals(
                    referrer.scheme,
                    ignoreCase = true
                )
            ) {
                // A launcher is recognised either by "launcher" in the referrer authority or by
                // the intent's launcher category.
                if (referrer.authority != null && referrer.authority!!.contains(
                        LAUNCHER_TEXT
                    ) ||
                    categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)
                ) {
                    triggerType = SessionTrigger.Type.LAUNCHER
                    // Use full launcher URL as a session name.
                    name = referrer.toString()
                    referringUrl = referrer.toString()
                }
                // Any android-app referrer returns true, but a non-launcher one leaves the type
                // UNKNOWN and the default name.
                return true
            }
            // Any non android-app referrer, for example an https URL, is treated as a deep link.
            triggerType = SessionTrigger.Type.DEEP_LINK
            // use deeplink URL as a session name
            name = referrer.toString()
            referringUrl = referrer.toString()
            return true
        }
        return false
    }

    companion object {
        // The android-app referrer scheme.
        const val SCHEME_ANDROID_APP = "android-app"

        // Identifier when a session was opened via a launcher application.
        const val LAUNCHER_TEXT = "launcher"

        // default value for session name, when we cannot set better value
        const val DEFAULT_SESSION_TRIGGER_NAME = "unknown"

        @JvmStatic
        fun createFromActivity(activity: Activity): SessionTriggerInternal {
            val trigger = SessionTriggerInternal()
            val intent = activity.intent
            val strType = intent?.getStringExtra(SessionTrigger.EXTRA_SESSION_TRIGGER_TYPE)
            if (strType != null) {
                try {
                    // An unknown type string leaves the type UNKNOWN; the name and options extras
                    // are still read.
                    trigger.triggerType = SessionTrigger.Type.fromValue(strType)
                } catch (e: IllegalArgumentException) {
                    Objects.toString(trigger.triggerType)
                }
                val name = intent.getStringExtra(SessionTrigger.EXTRA_SESSION_TRIGGER_NAME)
                // An empty name extra is ignored so the default "unknown" name stays.
                if (name != null && name.isNotEmpty()) {
                    trigger.name = name
                }
                try {
                    // The options name, when not empty, overrides the deprecated name extra
                    // because it is applied afterwards.
                    val obj: Any? =
                        intent.getSerializableExtra(SessionTrigger.EXTRA_SESSION_TRIGGER_OPTIONS)
                    if (obj != null) {
                        // A value of any other type throws here and is swallowed, leaving the type
                        // and name already set.
                        val trigOptions = obj as SessionTrigger.SessionTriggerOptions
                        if (trigOptions.name.isNotEmpty()) {
                            trigger.name = trigOptions.name
                        }
                        // ncid and referringUrl are copied even when null, so options always
                        // replace them.
                        trigger.ncid = trigOptions.ncid
                        trigger.referringUrl = trigOptions.referringUrl
                    }
                } catch (e: Exception) {
                    // Malformed session options are ignored.
                }
            } else {
                // Without a type extra, the type and name come from the referrer; with no referrer
                // they stay UNKNOWN and "unknown".
                trigger.updateTriggerIfExists(activity)
            }
            return trigger
        }
    }

    /**
     * Defaults make every instance valid before any intent data is applied.
     */
    init {
        triggerType = SessionTrigger.Type.UNKNOWN
        name = DEFAULT_SESSION_TRIGGER_NAME
    }
}
