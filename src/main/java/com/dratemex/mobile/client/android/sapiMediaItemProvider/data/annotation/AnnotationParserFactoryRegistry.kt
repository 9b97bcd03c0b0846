/*
 * Keeps one shared registry that maps each annotation type to a parser factory and creates a new
 * parser on every createParser call. The first factory registered for a type is kept, and a type
 * with no factory gives null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotation

/**
 * Annotation parser factory registry for annotationParsingFactories.
 */
class AnnotationParserFactoryRegistry {
    companion object {
        val Instance = AnnotationParserFactoryRegistry()
        private const val TAG: String = "AnnotationRegistry"
    }

    // Annotation Type -> Annotation Parser Factory
    var annotationTypeToAnnotationParserFactory:
            MutableMap<String, AnnotationParserFactoryI> = mutableMapOf()

    fun createParser(annotationType: String):  AnnotationParserI? {
        return annotationTypeToAnnotationParserFactory[annotationType]?.createParser()
    }

    fun registerAnnotationParserFactory(annotationParserFactory: AnnotationParserFactoryI) {
        // A second factory whose getType matches an existing key leaves the map unchanged and does
        // not replace the earlier one.
        if (annotationTypeToAnnotationParserFactory.containsKey(
                annotationParserFactory.getType())) {
            // Already registered for this type; the existing factory is kept.
            annotationParserFactory.getType()
        } else {
            annotationTypeToAnnotationParserFactory[annotationParserFactory.getType()] =
                    annotationParserFactory
        }
    }
}
