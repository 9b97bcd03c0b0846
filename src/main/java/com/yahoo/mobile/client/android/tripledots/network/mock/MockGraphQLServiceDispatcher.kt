/*
 * Groups three optional, reassignable mocks for explore categories, P13n entities and declared
 * categories, each null by default.
 */
package com.yahoo.mobile.client.android.tripledots.network.mock

class MockGraphQLServiceDispatcher(
    var mockGetExploreCategories: MockGetExploreCategoriesDispatcher? = null,
    var mockGetP13nEntities: MockGetP13nEntitiesDispatcher? = null,
    var mockGetDeclaredCategories: MockGetDeclaredCategoriesDispatcher? = null
)
