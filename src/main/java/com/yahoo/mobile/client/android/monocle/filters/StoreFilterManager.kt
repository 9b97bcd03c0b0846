/*
 * Store filter manager that pairs the store dialog initializer with a default dialog presenter.
 */
package com.yahoo.mobile.client.android.monocle.filters

class StoreFilterManager : FilterManager(
    dialogInitializer = StoreDialogInitializer,
    dialogPresenter = DefaultFilterDialogPresenter(),
)
