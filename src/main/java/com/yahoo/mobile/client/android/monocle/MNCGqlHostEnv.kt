/*
 * Ties each GraphQL host environment to the base URL held in endPoint.
 */
package com.yahoo.mobile.client.android.monocle

enum class MNCGqlHostEnv(val endPoint: String) {
    Production("https://graphql.shopping.example"),
    PP("https://canary-graphql.shopping.example"),
    Staging("https://staging-graphql.shopping.example")
}
