/*
 * Names each ad playback phase and acts as a factory: every constant overrides create to build a
 * new state object of its matching class, bound to the given mediator. The states also pass these
 * constants as tags when they report a wrong-state event, and Parcelize lets a phase be written
 * into a Parcel.
 */
package com.yahoo.mobile.client.android.mediator

import android.os.Parcelable

import com.dratemex.mobile.client.android.InternalApi

import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
enum class PlaybackPhaseState : Parcelable {
    AD_PLAYBACK_FAILURE_STATE {
        override fun create(adEventMediator: AdEventMediator): AdPlaybackFailureState =
                AdPlaybackFailureState(adEventMediator)
    },
    AD_PLAYBACK_SUCCESS_STATE {
        override fun create(adEventMediator: AdEventMediator): AdPlaybackSuccessState =
                AdPlaybackSuccessState(adEventMediator)
    },
    NO_AD_FOUND_STATE {
        override fun create(adEventMediator: AdEventMediator): NoAdFoundState =
                NoAdFoundState(adEventMediator)
    },
    NO_OPPORTUNITY_STATE {
        override fun create(adEventMediator: AdEventMediator): NoOpportunityState =
                NoOpportunityState(adEventMediator)
    },
    NOT_IN_AD_STATE {
        override fun create(adEventMediator: AdEventMediator): NotInAdState =
                NotInAdState(adEventMediator)
    },
    ILLEGAL_STATE {
        override fun create(adEventMediator: AdEventMediator): IllegalState =
            IllegalState(adEventMediator)
    };

    /**
     * Each override narrows the return type to its concrete class, while callers that go through
     * the enum see IAdPlaybackPhaseState.
     */
    abstract fun create(adEventMediator: AdEventMediator): IAdPlaybackPhaseState
}
