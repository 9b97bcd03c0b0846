/*
 * Declares a single method that takes a card presenter for updating a card.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

interface SingleUpdateCard{
    fun updateCard(presenter: EverydayCardViewPresenter)
}
