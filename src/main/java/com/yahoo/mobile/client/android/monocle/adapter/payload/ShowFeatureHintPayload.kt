/*
 * Carries the feature hint type to show as a partial-bind payload.
 */
package com.yahoo.mobile.client.android.monocle.adapter.payload

import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType

class ShowFeatureHintPayload(val type: MNCFeatureHintType)
