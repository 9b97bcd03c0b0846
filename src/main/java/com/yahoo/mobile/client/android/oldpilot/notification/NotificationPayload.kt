package com.yahoo.mobile.client.android.oldpilot.notification

import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject

/**
 * 🆕 Data class to hold notification payload information
 */
data class NotificationPayload(
    val title: String,
    val summary: String,
    val description: String,
    val action: Action,
    val image: String?,
    val topicData: TopicData?,
    val meta: Meta,
    val metadata: JSONObject?,
    val remoteMessage: RemoteMessage
) {
    /**
     * ☑️ A shortcut to get topic ID
     */
    val topicId = action.topicId
    /**
     * ☑️ A shortcut to get the guid from meta, if available
     */
    val guid = meta.guid

    /**
     * 🆕 Fill in the args and retrieve topic description
     */
    fun getDescByTemplateParameters(parameters: Array<String>) =
        topicData?.getDescriptionByTemplateParameters(parameters)

    /**
     * 🆕 Get parameters with corresponding template key in order
     */
    fun getParametersForTemplateKey(templateKey: String) =
        topicData?.getParametersForTemplateKey(templateKey)
}
