/*
 * Plain mutable holder of questionnaire settings that counts as usable only once every field is
 * filled.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

data class MNCQuestionnaireConfig(
    var id: String? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    var url: String? = null,
    var title: String? = null,
    var subTitle: String? = null,
) {
    /**
     * True only when all six fields are non-null and non-empty; a whitespace string such as " "
     * still passes.
     */
    fun isValid(): Boolean {
        return id.isNullOrEmpty().not()
                && startTime.isNullOrEmpty().not()
                && endTime.isNullOrEmpty().not()
                && url.isNullOrEmpty().not()
                && title.isNullOrEmpty().not()
                && subTitle.isNullOrEmpty().not()
    }
}
