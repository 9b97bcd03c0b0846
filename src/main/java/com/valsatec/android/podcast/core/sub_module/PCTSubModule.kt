package com.valsatec.android.podcast.core.sub_module

/**
 * A part of the Podcast SDK that the app plugs in through [com.valsatec.android.podcast.core.PCTConfig.subModules].
 */
interface PCTSubModule
