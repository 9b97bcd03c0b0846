/*
 * A referral list row whose only behaviour is a whole-item click, which hands the last bound model
 * to the given listener.
 */
package com.yahoo.mobile.client.android.abu.membership.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ReferralChallengeViewModel

class ReferralItemVH(itemView: View, buttonClickListener: (ReferralChallengeViewModel) -> Unit) : RecyclerView.ViewHolder(itemView) {
    /**
     * Null until bind runs, so clicking an unbound row calls nothing; bind only swaps this
     * reference and touches no views.
     */
    private var referralChallengeViewModel: ReferralChallengeViewModel? = null

    init {
        itemView.setOnClickListener {
            referralChallengeViewModel?.let {
                buttonClickListener(it)
            }
        }
    }

    fun bind(referralChallengeViewModel: ReferralChallengeViewModel) {
        this.referralChallengeViewModel = referralChallengeViewModel
    }
}
