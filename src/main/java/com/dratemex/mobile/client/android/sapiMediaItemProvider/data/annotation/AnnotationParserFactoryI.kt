package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotation

/**
 * Creates the parsers of one annotation type; registered in [AnnotationParserFactoryRegistry].
 */
interface AnnotationParserFactoryI {
    fun createParser(): AnnotationParserI

    fun getType(): String
}
