/*
 * Pairs a message with a flag for read-only mode.
 */
package com.yahoo.canvass.stream.data.entity.openwebmigration

data class OpenWebReadOnlyMode(
    val message: String,
    val isEnabled: Boolean
)
