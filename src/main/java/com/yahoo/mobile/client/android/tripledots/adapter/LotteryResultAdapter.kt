/*
 * Shows a lottery's results in a RecyclerView as a header, prize rules, winner rows and an
 * empty-winner row, each with its own view holder. getItemViewType picks the row kind from the
 * item's type, the adapter's fixed isOwner flag, and whether the item's isWinner check matches the
 * signed-in user's IM id. onCreateViewHolder builds the matching holder and onBindViewHolder fills
 * it. The user id is read from UserProfileRegistry on each call, so rows follow whichever profile
 * is current. notifyUserInfo caches an avatar URL and rebinds only the user's winning row, while
 * owner rows pass contact taps to the LotteryEventListener.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.stringArray
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat
import com.yahoo.mobile.client.android.tripledots.utils.maskNickName
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class LotteryResultAdapter(
    private val isOwner: Boolean,
    private val listener: LotteryEventListener,
) : ListAdapterCompat<TDSLottery.Result>(diffCallBack), ConfigurableAdapter by DefaultConfigurableAdapter() {

    /**
     * Null until notifyUserInfo runs; only WinnerUserViewHolder reads it, and a null value makes
     * that holder load its default avatar.
     */
    private var userAvatarUrl: String? = null

    companion object {

        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_RULE = 1
        private const val VIEW_TYPE_WINNER_OWNER = 2
        private const val VIEW_TYPE_WINNER_PEER = 3
        private const val VIEW_TYPE_EMPTY = 4
        private const val VIEW_TYPE_WINNER_USER = 5

        private val diffCallBack = object : DiffUtil.ItemCallback<TDSLottery.Result>() {
            override fun areItemsTheSame(
                oldItem: TDSLottery.Result,
                newItem: TDSLottery.Result
            ): Boolean {
                // Items count as the same only when they are equal as whole values, so DiffUtil
                // treats any changed result as a removal plus an insertion.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: TDSLottery.Result,
                newItem: TDSLottery.Result
            ): Boolean {
                // Contents are compared through hashCode, so two results with equal hashes are
                // treated as unchanged and are not rebound.
                return oldItem.hashCode() == newItem.hashCode()
            }
        }

        /**
         * Prefers the nickname and falls back to the user id when the nickname is null or empty; a
         * null winner yields an empty string. For example, nickName "" with userId "u7" shows
         * "u7".
         */
        fun getDisplayWinnerName(result: TDSLottery.Result): String {
            return if (result.winner?.nickName.isNullOrEmpty()) {
                result.winner?.userId.orEmpty()
            } else {
                result.winner?.nickName.orEmpty()
            }
        }


    }

    interface LotteryEventListener {
        fun onContactUser(winner: TDSLottery.Winner)
    }

    /**
     * Recomputed on every read by scanning the whole list, returning the index of the first result
     * the current user won, or -1 if there is none.
     */
    private val winnerPosition: Int
        get() {
            currentList.forEachIndexed { index, result ->
                val userId = UserProfileRegistry.getCurrentUserProfile()?.imUserId.orEmpty()
                val isWinner = result.isWinner(userId)
                if (isWinner) {
                    return index
                }
            }
            return -1
        }

    override fun getItemCount() = currentList.size



    /**
     * The user id lookup and isWinner check run for every item, but their result is used only for
     * non-header, non-rule, non-empty items.
     */
    override fun getItemViewType(position: Int): Int {

        val item = getItem(position)
        val userId = UserProfileRegistry.getCurrentUserProfile()?.imUserId.orEmpty()
        val isWinner = item.isWinner(userId)
        return when (item.type) {
            TDSLottery.Type.Header -> VIEW_TYPE_HEADER
            TDSLottery.Type.Rule -> VIEW_TYPE_RULE
            TDSLottery.Type.EMPTY -> VIEW_TYPE_EMPTY
            else -> {
                // An owner always gets the owner row with the contact button. Any other viewer
                // gets the user row with an avatar for a result they won, and the masked peer row
                // otherwise.
                if (!isOwner) {
                    if (isWinner) {
                        VIEW_TYPE_WINNER_USER
                    } else {
                        VIEW_TYPE_WINNER_PEER
                    }
                } else {
                    VIEW_TYPE_WINNER_OWNER
                }
            }
        }
    }

    /**
     * Store the avatar before notifying, because the rebind triggered here reads userAvatarUrl. If
     * the current user won nothing, the URL is still kept for later binds and nothing is
     * refreshed.
     */
    fun notifyUserInfo(userInfo: UserInfo) {
        userAvatarUrl = userInfo.avatar
        (winnerPosition).takeIf {
            it != -1
        }?.let {
            notifyItemChanged(it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is HeaderViewHolder) {
            // The header shows the win image when the viewer is the owner or won any result in the
            // list, not only the header's own item.
            holder.setHeaderBackground(winnerPosition != -1, isOwner)
        } else {
            when (holder) {
                is WinnerOwnerViewHolder -> holder.bindData(item)
                is RuleViewHolder -> holder.bindData(item)
                is WinnerPeerViewHolder -> holder.bindData(item)
                is WinnerEmptyViewHolder -> holder.bindData()
                is WinnerUserViewHolder -> holder.bindData(item, userAvatarUrl)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type not listed falls back to a peer row.
        return when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(parent)
            VIEW_TYPE_RULE -> RuleViewHolder(parent)
            VIEW_TYPE_WINNER_OWNER -> WinnerOwnerViewHolder(parent, listener)
            VIEW_TYPE_WINNER_PEER -> WinnerPeerViewHolder(parent)
            VIEW_TYPE_EMPTY -> WinnerEmptyViewHolder(parent)
            VIEW_TYPE_WINNER_USER -> WinnerUserViewHolder(parent)
            else -> WinnerPeerViewHolder(parent)
        }
    }

    class HeaderViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_listitem_lottery_header)) {

        /**
         * Found lazily on first use, after the item view has been inflated by the superclass
         * constructor.
         */
        private val headerBg by lazy { itemView.findViewById<ImageView>(R.id.tds_iv_fragment_lottery_result_winner_icon) }

        fun setHeaderBackground(isWinner: Boolean, isOwner: Boolean) {


            val res = if (isOwner || isWinner) {
                R.drawable.tds_lottery_congratulations_win
            } else {
                R.drawable.tds_lottery_congratulations_lose
            }

            headerBg.setImageResource(res)
        }
    }

    class RuleViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_listitem_lottery_rule)) {

        private val ruleName by lazy { itemView.findViewById<TextView>(R.id.tds_iv_channel_lottery_rule_title) }
        private val rulePrefix by lazy { itemView.findViewById<TextView>(R.id.tds_iv_channel_lottery_rule_prefix) }

        /**
         * Read once per holder when it is created, and shared by every bind of that holder.
         */
        private val prizeTitleArray = stringArray(R.array.tds_lottery_prize_title)

        @SuppressLint("SetTextI18n")
        fun bindData(result: TDSLottery.Result) {

            // Rule order is 1-based and must lie between 1 and the size of the prize title array.
            // A missing order counts as 1, so order 2 shows the second title.
            val order = result.rule?.order ?: 1
            rulePrefix.text = prizeTitleArray[order - 1]
            ruleName.text = result.rule?.rewardName

        }

    }

    class WinnerOwnerViewHolder(parent: ViewGroup, val listener: LotteryEventListener?) :
        RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_listitem_lottery_winner_owner)) {

        private val winnerName by lazy { itemView.findViewById<TextView>(R.id.tds_tv_lottery_winner_owner_name) }
        private val contactUserButton by lazy { itemView.findViewById<Button>(R.id.tds_btn_lottery_winner_owner_contact) }

        /**
         * Set by bindData; the click handler reads it, so a holder must be bound before its button
         * can be tapped.
         */
        lateinit var lotteryResult: TDSLottery.Result

        init {

            // The listener is attached once per holder and reads whichever result was bound last,
            // so recycled holders report the right winner. A result with no winner produces no
            // callback.
            contactUserButton.setOnClickListener {
                val item = lotteryResult.winner
                if (item != null) {
                    listener?.onContactUser(item)
                }
            }

        }

        fun bindData(result: TDSLottery.Result) {

            lotteryResult = result
            winnerName.text = getDisplayWinnerName(result)

        }

    }

    class WinnerUserViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_listitem_lottery_winner_user)) {

        private val avatarIv by lazy { itemView.findViewById<ShapeableImageView>(R.id.tds_iv_lottery_winner_avatar) }
        private val winnerName by lazy { itemView.findViewById<TextView>(R.id.tds_tv_lottery_winner_user_name) }

        fun bindData(result: TDSLottery.Result, url: String?) {

            winnerName.text = getDisplayWinnerName(result)
            // Falls back to a default avatar when no user avatar is known
            avatarIv.loadImage(url ?: "https://images.example/avatar/default_192sq.jpg")

        }

    }

    class WinnerPeerViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_listitem_lottery_winner_peer)) {

        private val winnerName by lazy { itemView.findViewById<TextView>(R.id.tds_tv_lottery_winner_peer_name) }

        fun bindData(result: TDSLottery.Result) {

            // Other viewers see the winner's name only after maskNickName, unlike the owner and
            // winning-user rows, which show it in full.
            winnerName.text = getDisplayWinnerName(result).maskNickName()

        }

    }

    /**
     * Reuses the peer row layout and fills its name field with a fixed "no winner" string instead
     * of a name.
     */
    class WinnerEmptyViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_listitem_lottery_winner_peer)) {

        private val winnerName by lazy { itemView.findViewById<TextView>(R.id.tds_tv_lottery_winner_peer_name) }

        fun bindData() {

            winnerName.text = string(R.string.tds_lottery_empty_winner)

        }

    }
}
