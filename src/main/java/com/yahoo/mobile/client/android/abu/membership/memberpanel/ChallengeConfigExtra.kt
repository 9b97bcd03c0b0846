/*
 * Empty open parcelable base that subclasses extend with their own challenge data.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class ChallengeConfigExtra : Parcelable
