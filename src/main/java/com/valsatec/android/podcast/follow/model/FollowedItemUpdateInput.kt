/*
 * Builds the JSON for changing how often a followed item notifies: the input's id and frequency
 * name are nested under templateVariableValues.followedItemUpdateInput, while type is not written.
 */
package com.valsatec.android.podcast.follow.model

import org.json.JSONObject

data class FollowedItemUpdateInput(
  val id: String,
  val type: FollowType,
  val notificationFrequency: NotificationFrequency
)

internal fun FollowedItemUpdateInput.toRequestBody(): JSONObject {
  return JSONObject().apply {
    put(
      "templateVariableValues",
      JSONObject().apply {
        put(
          "followedItemUpdateInput",
          JSONObject().apply {
            put("id", id)
            put("notificationFrequency", notificationFrequency.name)
          }
        )
      }
    )
  }
}
