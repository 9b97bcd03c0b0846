/*
 * Abstract Fragment subtype that adds no members, so subclasses inherit Fragment behaviour
 * unchanged.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.fragment

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment

@StabilityInferred(parameters = 1)
abstract class ImFragment : Fragment()
