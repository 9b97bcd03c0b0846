/*
 * Lists a fixed set of escrow statuses as singleton objects, each carrying its uppercase string
 * value.
 */
package com.yahoo.mobile.client.android.tripledots.model.mapi

/**
 * Because the class is sealed, a when over these objects can cover every case without an else
 * branch.
 */
sealed class MapiEscrowStatus(val value: String) {
    object Apply: MapiEscrowStatus("APPLY")
    object Approve: MapiEscrowStatus("APPROVE")
    object Process: MapiEscrowStatus("PROCESS")
    object Close: MapiEscrowStatus("CLOSE")
    object Refuse: MapiEscrowStatus("REFUSE")
    object Dispute: MapiEscrowStatus("DISPUTE")
    object Done: MapiEscrowStatus("DONE")
}
