package com.yahoo.mobile.client.android.monocle.manager.datasource

/**
 * MNCDefaultSuggestionDataSource
 */
abstract class MNCDefaultSuggestionDataSource : MNCSuggestionDataSource()
