/*
 * Carries a flat set of non-null string and long values between Android components as a
 * Parcelable, with Parcelize generating the parceling code.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi
import kotlinx.parcelize.Parcelize

/**
 * No property has a default, so all twenty-two values must be given when constructing.
 */
@InternalApi
@Parcelize
data class Logging(
    val tbId: String,
    val tbckt: String,
    val r_code: Long,
    val r_type: Long,
    val crid: String,
    val v_cr_id: String,
    val adid: String,
    val plcid: String,
    val adseq: Long,
    val ad_sys: String,
    val cmp4: Long,
    val taken: Long,
    val medS: String,
    val ntwk: String,
    val tmout: Long,
    val adl: Long,
    val tbver: String,
    val adfmt: String,
    val hbr: Long,
    val lscp: Long,
    val cimp: Long,
    val vimp: Long
) : Parcelable
