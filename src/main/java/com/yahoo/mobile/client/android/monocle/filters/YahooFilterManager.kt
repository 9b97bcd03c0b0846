package com.yahoo.mobile.client.android.monocle.filters

/**
 * Manages custom filters and sort options for Yahoo! page
 */
public class YahooFilterManager : FilterManager(YahooDialogInitializer, DefaultFilterDialogPresenter())
