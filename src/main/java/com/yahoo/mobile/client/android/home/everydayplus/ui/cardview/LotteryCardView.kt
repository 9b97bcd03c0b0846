/*
 * Shows one lottery draw on a card. inflateLayout inflates the lottery layout and caches its date,
 * issue, prize, prize-unit, background and section-2 views. updateUiInner later pulls every value
 * from the LotteryCardViewPresenter and writes it into those views. The six section-1 number views
 * are not cached: they are looked up by id on each update and styled with the color and drawable
 * the presenter picks. Nothing is drawn while cardPresenter is null.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.home.R

class LotteryCardView @JvmOverloads constructor(
    context: Context,
    hostPage: HostPage,
) : EverydayCardView<LotteryCardView.LotteryCardViewPresenter>(context, hostPage) {

    protected var vBackground: View? = null
    protected var tvDate: TextView? = null
    protected var tvIssue: TextView? = null
    protected var tvSection2: TextView? = null
    protected var tvPrize: TextView? = null
    protected var tvPrizeUnit: TextView? = null

    /**
     * Writes numbers[0] to numbers[5] into tvNo1 to tvNo6 in order, all with the same text color
     * and background. The presenter's array must hold at least six entries, because a shorter one
     * throws at the first missing index; entries past the sixth are ignored.
     */
    private fun setSection1Layout(@ColorRes idTextColor: Int, @DrawableRes idBackgroundDrawable: Int) {
        cardPresenter?.also {
            it.getSection1Numbers().let { numbers ->
                setSection1NumberView(R.id.tvNo1, idTextColor, idBackgroundDrawable, numbers[0])
                setSection1NumberView(R.id.tvNo2, idTextColor, idBackgroundDrawable, numbers[1])
                setSection1NumberView(R.id.tvNo3, idTextColor, idBackgroundDrawable, numbers[2])
                setSection1NumberView(R.id.tvNo4, idTextColor, idBackgroundDrawable, numbers[3])
                setSection1NumberView(R.id.tvNo5, idTextColor, idBackgroundDrawable, numbers[4])
                setSection1NumberView(R.id.tvNo6, idTextColor, idBackgroundDrawable, numbers[5])
            }
        }
    }

    private fun setSection1NumberView(@IdRes resourceId: Int, @ColorRes idTextColor: Int,
                                      @DrawableRes idBackgroundDrawable: Int, number: String) {
        // The view is looked up on this card at every call, and an id that finds no view is
        // skipped rather than failing.
        findViewById<TextView>(resourceId)?.also {
            it.setTextColor(ContextCompat.getColor(context, idTextColor))
            it.setBackgroundResource(idBackgroundDrawable)
            it.text = number
        }
    }

    private fun setSection2Layout(@DrawableRes idBackgroundDrawable: Int) {
        cardPresenter?.also {
            val number = it.getSection2Number()
            // Background and text are both left unchanged if the layout had no tvSection2 view.
            tvSection2?.also { tvSection2 ->
                tvSection2.setBackgroundResource(idBackgroundDrawable)
                tvSection2.text = number
            }
        }
    }

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflated with attachToRoot false, so the view comes back unattached to container. Each
        // field stays null if its id is absent from the layout.
        return inflater.inflate(R.layout.view_everyday_lottery, container, false).also {
            vBackground = it.findViewById(R.id.ivBackground)
            tvDate = it.findViewById(R.id.tvDate)
            tvIssue = it.findViewById(R.id.tvIssue)
            tvSection2 = it.findViewById(R.id.tvSection2)
            tvPrize = it.findViewById(R.id.tvPrize)
            tvPrizeUnit = it.findViewById(R.id.tvPrizeUnit)
        }
    }

    override fun updateUiInner() {
        cardPresenter?.also {
            // Unlike the other fields, tvDate is forced with !!, so inflateLayout must have run
            // and the layout must contain tvDate, or this throws.
            tvDate!!.text = it.getDateTxt()
            tvIssue?.text = it.getIssueTxt()
            tvPrize?.text = it.getPrizeTxt()
            tvPrizeUnit?.text = it.getPrizeUnitTxt()
            vBackground?.setBackgroundResource(it.getBackgroundResId())
            setSection1Layout(it.getSection1TextColorResId(),
                    it.getSection1BgResId())
            setSection2Layout(it.getSection2BgResId())
        }
    }

    interface LotteryCardViewPresenter : EverydayCardViewPresenter {
        fun getDateTxt(): String?
        fun getIssueTxt(): String?
        fun getPrizeTxt(): String?
        fun getPrizeUnitTxt(): String?
        fun getSection1Numbers(): Array<String>
        @ColorRes
        fun getSection1TextColorResId(): Int
        @DrawableRes
        fun getSection1BgResId(): Int
        fun getSection2BgResId(): Int
        fun getSection2Number(): String?
        @DrawableRes
        fun getBackgroundResId(): Int
    }
}
