package com.valsatec.android.podcast.core.sub_module.ui_state

/** What a podcast page on screen shows. */
abstract class PCTUiPageState
