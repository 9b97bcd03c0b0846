/*
 * Lets a card be updated with a single presenter.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

interface SingleUpdateCard {
    fun updateCard(presenter: EverydayCardViewPresenter)
}
