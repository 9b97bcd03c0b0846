/*
 * Groups four optional, reassignable mocks for channel categories, ImUser, channel and friends,
 * each null until set.
 */
package com.yahoo.mobile.client.android.tripledots.network.mock

class MockPapiServiceDispatcher(
    var mockGetChannelCategories: MockGetChannelCategoriesDispatcher? = null,
    var mockImUser: MockGetImUserDispatcher? = null,
    var mockGetChannel: MockGetChannelDispatcher? = null,
    var mockGetFriends: MockGetFriends? = null
)
