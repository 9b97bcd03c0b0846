package com.yahoo.mobile.client.android.monocle.model

/**
 * Marks an Int that holds the activity rule type of a promotion, as the search service sends it.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class MNCActivityType
