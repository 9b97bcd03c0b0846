/*
 * Holds the text and settings for a dismissable notice, which counts as valid only when both its
 * title and body are non-empty.
 */
package com.yahoo.canvass.stream.data.entity.openwebmigration

data class OpenWebMigrationNotice(
    val messageTitle: String,
    val messageBody: String,
    var learnMoreData: LearnMoreData? = null,
    val maxNumberOfMessageDismisses: Int,
    var isEnabled: Boolean = false
) {
    /**
     * This is declared in the body, not the constructor, so the data class's equals, hashCode and
     * copy ignore it.
     */
    var numberOfMessageDismisses = 0
        private set
    private val validateData: Boolean
        get() = messageTitle.isNotEmpty() && messageBody.isNotEmpty()

    internal fun dataIsValid(): Boolean = validateData

    data class LearnMoreData(var url: String, val urlSpan: List<Int>)

    fun incrementMessageClickCount() {
        ++numberOfMessageDismisses
    }
}
