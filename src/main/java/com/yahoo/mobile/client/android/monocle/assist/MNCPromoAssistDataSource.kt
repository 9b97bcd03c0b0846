/*
 * Abstract base for promo assist sources; adds nothing to its parent.
 */
package com.yahoo.mobile.client.android.monocle.assist

abstract class MNCPromoAssistDataSource : MNCAssistDataSource()
