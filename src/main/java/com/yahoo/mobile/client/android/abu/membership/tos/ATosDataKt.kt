/*
 * Null-safe checks on ATosData status, each returning false for a null receiver; EMPTY splits by
 * agreeRegion, non-empty meaning another region and empty meaning ask. slk and toDataString print
 * null for a null receiver.
 */
@file:JvmName("ATosDataKt")

package com.yahoo.mobile.client.android.abu.membership.tos

fun ATosData?.isAgreed() : Boolean {
    return this?.tos == ATosStatus.AGREED
}

fun ATosData?.isDisagreed() : Boolean {
    return this?.tos == ATosStatus.DISAGREED
}

fun ATosData?.isSuspend() : Boolean {
    return this?.tos == ATosStatus.SUSPENDED
}

fun ATosData?.isUpgrade() : Boolean {
    return this?.tos == ATosStatus.UPGRADE
}

fun ATosData?.isNotCurrentRegion() : Boolean {
    // After the safe-call comparison succeeds, this is smart-cast to non-null, so agreeRegion is
    // read directly.
    return this?.tos == ATosStatus.EMPTY && this.agreeRegion.isNotEmpty()
}

fun ATosData?.over180() : Boolean {
    return this?.tos == ATosStatus.AGREEOVER180
}

fun ATosData?.shouldAskATos(): Boolean {
    return this?.tos == ATosStatus.EMPTY && this.agreeRegion.isEmpty()
}

fun ATosData?.slk(): String {
    return "${this?.tos}_${this?.agreeRegion}"
}

fun ATosData?.toDataString(): String {
    return "guid: ${this?.guid} tos: ${this?.tos} agreeRegion: ${this?.agreeRegion}"
}
