/*
 * Lists the coupon-giving states; Gson maps each one from its lowercase wire string, such as
 * processing.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.annotations.SerializedName

enum class GqlCouponGivenStatus
{
  @SerializedName("na")
  NA,

  @SerializedName("processing")
  Processing,

  @SerializedName("success")
  Success,

  @SerializedName("failed")
  Failed
}
