package com.yahoo.mobile.client.android.monocle.filters

/**
 * Manages custom filters and sort options for SAS page
 */
class SasFilterManager : FilterManager(SasDialogInitializer, SasDialogPresenter)
