/*
 * Requests a coupon and reports its progress as a cold flow of states. A crumb is fetched first,
 * and the acquire call that uses it returns a list of polling hints. The flow emits a processing
 * event, then waits out each hint in turn before looking up the status again, emitting every
 * result. It finishes with exactly one End state: the first FAIL or SUCCESS status seen, or NA
 * once the hints run out without one.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare

import com.yahoo.mobile.client.android.abu.monocle_helper.model.CouponGivenStatus
import com.yahoo.mobile.client.android.abu.monocle_helper.model.isSuccess
import com.yahoo.mobile.client.android.abu.monocle_helper.repository.PriceComparisonRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AcquireCouponUseCase(
    private val priceComparisonRepository: PriceComparisonRepository = PriceComparisonRepository(),
) {
    sealed class Coupon {
        abstract val position: Int
        abstract val id: String

        data class Personal(
            override val position: Int,
            override val id: String,
        ) : Coupon()

        data class Recommend(
            override val position: Int,
            override val id: String,
        ) : Coupon()

        data class Product(
            override val position: Int,
            override val id: String,
        ) : Coupon()
    }

    sealed class State {
        abstract val status: CouponGivenStatus
        abstract val targetCoupon: Coupon

        class Event(
            override val status: CouponGivenStatus,
            override val targetCoupon: Coupon,
        ) : State()

        class End(
            override val status: CouponGivenStatus,
            override val targetCoupon: Coupon,
        ) : State()
    }

    // A failed status lookup is reported as still processing.
    private suspend fun getDynamicCouponStatus(id: String): CouponGivenStatus =
        try {
            priceComparisonRepository.getDynamicCouponStatus(id)
        } catch (e: Exception) {
            CouponGivenStatus.PROCESSING
        }

    suspend operator fun invoke(coupon: Coupon): Flow<State> {
        val id = coupon.id
        // Single-state flow returned when setup fails, so callers always receive an End state with
        // FAIL.
        val exit = flow<State.End> {
            emit(State.End(CouponGivenStatus.FAIL, coupon))
        }
        val crumb = try {
            priceComparisonRepository.getCrumb()
                .let {
                    if (it.ok) it.crumb else null
                }
        } catch (e: Exception) {
            null
        }
        // A missing or empty crumb stops here, and the acquire call is never made.
        if (crumb.isNullOrEmpty()) return exit

        val pollingHints = try {
            priceComparisonRepository.acquireCoupon(id, crumb)
                .let {
                    // A non-success result gives no hints, so the returned flow still looks up the
                    // status once without waiting.
                    if (it.isSuccess()) it.pollingHints
                    else emptyList()
                }
        } catch (e: Exception) {
            // A thrown acquire call also returns the FAIL exit, unlike a non-success result.
            return exit
        }.toMutableList()

        return flow<State> {
            emit(State.Event(CouponGivenStatus.PROCESSING, coupon))
            // The first hint is consumed before the first lookup; with hints [1000, 2000] the flow
            // waits 1000 ms, looks up, then waits 2000 ms and looks up once more.
            pollingHints.removeFirstOrNull()?.let { delay(it) }
            var couponStatus = getDynamicCouponStatus(id)
            emit(State.Event(couponStatus, coupon))
            var end = false
            // Poll after each hinted delay until a final status arrives or the hints run out.
            while (true) {
                if (couponStatus == CouponGivenStatus.FAIL || couponStatus == CouponGivenStatus.SUCCESS) {
                    // Clearing the hints makes the empty check below break the loop, so only one
                    // End is emitted.
                    pollingHints.clear()
                    emit(State.End(couponStatus, coupon))
                    end = true
                }
                if (pollingHints.isEmpty()) {
                    break
                }
                pollingHints.removeFirstOrNull()?.let { delay(it) }
                couponStatus = getDynamicCouponStatus(id)
                emit(State.Event(couponStatus, coupon))
            }
            // This is reached with end still false only when the hints ran out before a FAIL or
            // SUCCESS status arrived.
            if (!end) {
                emit(State.End(CouponGivenStatus.NA, coupon))
            }
        }
    }
}

/**
 * Wraps this status together with its coupon as a state event.
 */
private fun CouponGivenStatus.asState(coupon: AcquireCouponUseCase.Coupon): AcquireCouponUseCase.State.Event =
    AcquireCouponUseCase.State.Event(this, coupon)
