package com.yahoo.mobile.client.android.monocle.manager.datasource

/**
 * MNCCustomSuggestionDataSource
 */
abstract class MNCCustomSuggestionDataSource : MNCSuggestionDataSource()
