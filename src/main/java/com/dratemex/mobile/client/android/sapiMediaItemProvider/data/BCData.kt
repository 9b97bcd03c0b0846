/*
 * Parcelable holder for three string values that identify a stream, with a check that reports
 * whether all of them are filled in.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable
import android.text.TextUtils
import kotlinx.parcelize.Parcelize

@Parcelize
data class BCData(
  val bcAccount: String = "",
  val bcVideoId: String = "",
  val dcToken: String = ""
) : Parcelable {
  /**
   * True only when all three are non-empty. For example, one empty dcToken makes it false, while a
   * single space still counts as non-empty.
   */
  val isValidBCStream: Boolean
    get() = !TextUtils.isEmpty(bcAccount) && !TextUtils.isEmpty(bcVideoId) && !TextUtils.isEmpty(dcToken)
}
