package com.yahoo.mobile.client.android.monocle.model.gql

/**
 * A GQL request body.
 * @property variables The variables to be passed with the request.
 */
class GqlRequestBody<T>(val variables: T)
