/*
 * Outer JSON object carrying one message under canvassMessage; it is null when the key is absent.
 */
package com.yahoo.canvass.stream.data.entity.stream

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.Message

data class CanvassMessageWrapper(@SerializedName("canvassMessage")
                                 val message: Message? = null)
