package com.yahoo.mobile.client.android.apactv.tvstream.viewholder

import android.os.BaseBundle

import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityVideoViewModel

private const val P13N_EXTRA_INSERT_LABEL_TEXT = "p13n_insert_reason_label_text"

/**
 * Get the text for labelling this item, read from the item's extras.
 */
fun EntityVideoViewModel.getInsertLabelText(): String? {
    // Returns null when the item has no extras or the key is absent, so callers must handle a
    // missing label.
    return extras?.getString(P13N_EXTRA_INSERT_LABEL_TEXT)
}
