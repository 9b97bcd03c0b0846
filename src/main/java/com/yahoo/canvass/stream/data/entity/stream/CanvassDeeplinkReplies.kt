/*
 * Holds reply messages and a previousIndex string parsed by Gson. Both are null when the JSON
 * omits them.
 */
package com.yahoo.canvass.stream.data.entity.stream

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.Message

data class CanvassDeeplinkReplies(@SerializedName("previousIndex")
                                  val previousIndex: String? = null,
                                  @SerializedName("replies")
                                  val canvassReplies: List<Message>? = null)
