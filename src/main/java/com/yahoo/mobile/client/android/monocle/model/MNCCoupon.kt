/*
 * Describes a coupon as a Parcelable data class with a title, a type, optional texts and url, a
 * start and end time, and an optional group. Instances are usually made through buildCoupon, which
 * hands a fresh Builder to a configuration block and then builds it. The Builder's properties are
 * public, so the block may either assign them directly or chain the setters.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCCoupon(
  /** Id for the coupon */
  val id: String,
  /** Coupon title */
  val title: String,
  /** Coupon description */
  val description: String? = null,
  /** Short coupon description */
  val shortDescription: String? = null,
  /** Coupon type */
  val type: MNCCouponType,
  /** Coupon url */
  val url: String? = null,
  val startTime: Long,
  val endTime: Long,
  /** The group ID to which this coupon belongs to, if any. */
  val groupId: String? = null,
): Parcelable {

  companion object {
    fun buildCoupon(init: Builder.() -> Unit): MNCCoupon {
      val builder = Builder()
      init(builder)
      return builder.build()
    }
  }

  class Builder {
    /**
     * Defaults apply to anything the block leaves alone: empty id and title, MNCCouponType.None,
     * times of 0 and null optional fields. build checks none of them.
     */
    var id: String = ""
    var title: String = ""
    var description: String? = null
    var shortDescription: String? = null
    var type: MNCCouponType = MNCCouponType.None
    var url: String? = null
    var startTime: Long = 0
    var endTime: Long = 0
    var groupId: String? = null

    fun setId(id: String): Builder {
      this.id = id
      return this
    }

    fun setTitle(title: String): Builder {
      this.title = title
      return this
    }

    fun setDescription(description: String?): Builder {
      this.description = description
      return this
    }

    fun setShortDescription(shortDescription: String?): Builder {
      this.shortDescription = shortDescription
      return this
    }

    fun setType(type: MNCCouponType): Builder {
      this.type = type
      return this
    }

    fun setUrl(url: String?): Builder {
      this.url = url
      return this
    }

    fun setStartTime(time: Long): Builder {
      this.startTime = time
      return this
    }

    fun setEndTime(time: Long): Builder {
      this.endTime = time
      return this
    }

    fun setGroupId(id: String?): Builder {
      // Unlike the constructor default, a group id set through this method is never null, because
      // passing null stores an empty string.
      this.groupId = id ?: ""
      return this
    }

    fun build(): MNCCoupon {
      return MNCCoupon(
        id = id,
        title = title,
        description = description,
        shortDescription = shortDescription,
        type = type,
        url = url,
        startTime = startTime,
        endTime = endTime,
        groupId = groupId,
      )
    }
  }
}
