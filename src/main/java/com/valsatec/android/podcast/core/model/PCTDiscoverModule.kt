/*
 * Abstract base that gives each discover module variant an overridable id and title.
 */
package com.valsatec.android.podcast.core.model

abstract class PCTDiscoverModule(open val id: String, open val title: String)
