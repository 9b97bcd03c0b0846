package com.dratemex.mobile.client.android.analytics

/**
 * Common base of the sessions that telemetry events carry: one [PlayerSession] for a player's life
 * and one [VideoSession] for each video that it requests.
 */
abstract class Session
