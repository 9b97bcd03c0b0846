package com.yahoo.mobile.client.android.monocle.filters

/**
 * Every default is taken unchanged from DefaultFilterDialogInitializer.
 */
object YahooDialogInitializer : DefaultFilterDialogInitializer() // Uses default behaviour in all situations
