/*
 * Immutable value pairing an author name with a URL, both non-null.
 */
package com.yahoo.canvass.stream.external.api

data class CanvassShareDetails(
    val authorName: String,
    val url: String
)
