/*
 * Holds one optional daily check-in mock that is reassignable and null by default.
 */
package com.yahoo.mobile.client.android.tripledots.network.mock

class MockEcGraphServiceDispatcher(
    var mockGetDsDailyCheckDispatcher: MockGetDsDailyCheckDispatcher? = null
)
