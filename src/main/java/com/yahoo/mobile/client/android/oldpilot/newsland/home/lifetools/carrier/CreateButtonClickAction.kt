/*
 * Turns a (String) -> Unit callback into a no-argument handler that passes on the stored
 * carrierNumber.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

class CreateButtonClickAction(
    private val onCreateButtonClicked: (String) -> Unit,
    private val carrierNumber: String,
) : Function0<Unit> {
    override fun invoke() {
        onCreateButtonClicked(carrierNumber)
    }
}
