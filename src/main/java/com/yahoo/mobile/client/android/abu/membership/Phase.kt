/*
 * Two stages: fetching a crumb for a named API, and a dry-run post.
 */
package com.yahoo.mobile.client.android.abu.membership

// business stage
sealed class Phase {

    class GetCrumb(val api: String) : Phase()

    object PostDryrun : Phase()
}
