/*
 * Creates a new AnnotationParser tied to one annotation type, and reports that type, which the
 * registry uses as its map key.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotation

class AnnotationParserFactory(val annotationType: String) : AnnotationParserFactoryI {

    override fun createParser(): AnnotationParserI {
        return AnnotationParser(annotationType)
    }

    override fun getType(): String {
        return annotationType
    }
}
