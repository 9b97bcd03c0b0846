/*
 * Loads the belt's first page as a suspending view model extension. It refreshes the full card id
 * list unless the call comes from location updates. It then fetches ids up to the last shown card
 * and hands the result to updateBelt.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.weatherOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Load with page size
 */
internal suspend fun SuperHomeTabViewModel.loadBeltContent(
    scope: CoroutineScope,
    isTriggeredByLocationUpdates: Boolean
) {

    if (!isTriggeredByLocationUpdates) {
        totalCardIds = fetchBeltAllCardIds()
        // Location is needed only when the weather option is a location mode and the weather card
        // is among the ids; location-triggered calls keep the previous flag.
        shouldGetLocation = (weatherOption == "MY_LOCATION" || weatherOption == "MY_LOCATION_WEATHER") &&
                totalCardIds.contains(BeltCard.CardKey.Weather.fieldValue)
    }

    if (shouldGetLocation && !isTriggeredByLocationUpdates) {
        locationHandler?.invoke()
    }

    // Decide List: load up to the last shown card, but at least 5 cards
    val lastCardKey = belt.value?.cardList?.lastOrNull()?.cardKey?.fieldValue ?: ""
    // indexOf gives -1 when the last card is absent or the belt is empty, so the count becomes 0
    // and is raised to 5; a last card at index 7 gives 8.
    var lastCardIndex = totalCardIds.indexOf(lastCardKey) + 1
    lastCardIndex = if (lastCardIndex < 5) 5 else lastCardIndex
    val cardIds = totalCardIds.take(lastCardIndex)
    val callback = scope.async {
        // remainingCardIds is set before the request, so it is updated even when the request
        // fails; any exception becomes a null result for updateBelt.
        try {
            // Set remaining card ids
            remainingCardIds = totalCardIds.drop(lastCardIndex)
            beltRepository.getBeltContent(cardIds, if (shouldGetLocation) savedLocation else null)
        } catch (ex: Exception) {
            null
        }
    }
    val result = callback.await()
    updateBelt(true, cardIds, result)
}
