/*
 * Reads back the insert-reason label that VideoStreamVideoHolder.bind stores in a view model's
 * extras, giving null when extras or the key is absent.
 */
@file:JvmName("VideoStreamVideoHolderKt")

package com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder

import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.vhmodel.TvVideoViewModel

private const val P13N_EXTRA_INSERT_LABEL_TEXT = "p13n_insert_reason_label_text"
fun TvVideoViewModel.getInsertLabelText(): String? {
    return extras?.getString(P13N_EXTRA_INSERT_LABEL_TEXT)
}
