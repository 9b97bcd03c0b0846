/*
 * An empty marker interface implemented by the episode, footer and following models.
 */
package com.valsatec.android.podcast.ui.common.uimodel

interface PCTUIModel
