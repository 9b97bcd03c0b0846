/*
 * Renders a lottery result card: inflateLayout caches the date, issue, prize, prize-unit,
 * background and second-section views, and updateUiInner then copies the presenter's texts and
 * resource ids into them. The six first-section number views are looked up by id on every update
 * instead of being cached, and each gets the same text color and background drawable. Nothing is
 * updated while no presenter is attached.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.everyday.R

class LotteryCardView(context: Context, hostPage: HostPage) :
    EverydayCardView<LotteryCardView.LotteryCardViewPresenter>(context, hostPage) {

    var vBackground: View? = null

    var tvDate: TextView? = null

    var tvIssue: TextView? = null

    var tvPrize: TextView? = null

    var tvPrizeUnit: TextView? = null

    var tvSection2: TextView? = null

    /**
     * Must run before updateUiInner; until then every view field is null, which the safe calls
     * below tolerate.
     */
    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.view_everyday_lottery, container, false).apply {
            // Bound to the ivBackground id; only its background resource is ever changed, so a
            // plain View reference is enough.
            vBackground = this.findViewById(R.id.ivBackground)
            tvDate = this.findViewById(R.id.tvDate)
            tvIssue = this.findViewById(R.id.tvIssue)
            tvSection2 = this.findViewById(R.id.tvSection2)
            tvPrize = this.findViewById(R.id.tvPrize)
            tvPrizeUnit = this.findViewById(R.id.tvPrizeUnit)
        }
    }

    override fun updateUiInner() {
        cardPresenter?.apply {
            tvDate!!.text = dateTxt
            tvIssue?.text = issueTxt
            tvPrize?.text = prizeTxt
            tvPrizeUnit?.text = prizeUnitTxt
            vBackground?.setBackgroundResource(backgroundResId)
            // The text color and background resource ids come from the presenter, so the same
            // layout can be restyled per card without new views.
            setSection1Layout(section1TextColorResId, section1BgResId)
            setSection2Layout(section2BgResId)
        }
    }

    /**
     * Requires section1Numbers to hold at least six entries: indices 0 to 5 map to tvNo1 to tvNo6,
     * a shorter array throws ArrayIndexOutOfBoundsException, and entries past the sixth are
     * ignored.
     */
    private fun setSection1Layout(idTextColor: Int, idBackgroundDrawable: Int) {
        cardPresenter?.let {
            val section1Data = it.section1Numbers
            setSection1NumberView(R.id.tvNo1, idTextColor, idBackgroundDrawable, section1Data[0])
            setSection1NumberView(R.id.tvNo2, idTextColor, idBackgroundDrawable, section1Data[1])
            setSection1NumberView(R.id.tvNo3, idTextColor, idBackgroundDrawable, section1Data[2])
            setSection1NumberView(R.id.tvNo4, idTextColor, idBackgroundDrawable, section1Data[3])
            setSection1NumberView(R.id.tvNo5, idTextColor, idBackgroundDrawable, section1Data[4])
            setSection1NumberView(R.id.tvNo6, idTextColor, idBackgroundDrawable, section1Data[5])
        }
    }

    /**
     * The color resource is resolved against the card's context through ContextCompat; if the id
     * is not found in this view, the call does nothing.
     */
    private fun setSection1NumberView(idNo: Int, idTextColor: Int, idBackgroundDrawable: Int, numTxt: String) {
        findViewById<TextView>(idNo)?.let {
            it.setTextColor(ContextCompat.getColor(context, idTextColor))
            it.setBackgroundResource(idBackgroundDrawable)
            it.text = numTxt
        }
    }

    /**
     * A null section2Number clears the text instead of leaving the previous value in place.
     */
    private fun setSection2Layout(idBackgroundDrawable: Int) {
        cardPresenter?.apply {
            val section2Txt = section2Number
            tvSection2?.let {
                it.setBackgroundResource(idBackgroundDrawable)
                it.text = section2Txt
            }
        }
    }

    /**
     * Supplies all card content as resource ids and ready-made strings, so the view only assigns
     * values and does no formatting.
     */
    interface LotteryCardViewPresenter : EverydayCardViewPresenter {
        val section1TextColorResId: Int
        val section1BgResId: Int
        val section1Numbers: Array<String>

        val section2BgResId: Int
        val section2Number: String?

        val backgroundResId: Int

        val dateTxt: String?
        val issueTxt: String?
        val prizeTxt: String?
        val prizeUnitTxt: String?
    }
}
