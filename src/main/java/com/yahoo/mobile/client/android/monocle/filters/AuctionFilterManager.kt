/*
 * Builds a FilterManager wired to the auction dialog initializer and presenter.
 */
package com.yahoo.mobile.client.android.monocle.filters

class AuctionFilterManager : FilterManager(
    dialogInitializer = AuctionDialogInitializer,
    dialogPresenter = AuctionDialogPresenter,
)
