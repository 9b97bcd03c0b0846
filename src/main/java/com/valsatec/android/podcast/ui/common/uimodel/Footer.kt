/*
 * A marker model with no data, usable wherever a PCTUIModel is accepted.
 */
package com.valsatec.android.podcast.ui.common.uimodel

class Footer: PCTUIModel
