/*
 * Shows one live chat room: the message list, the input box with the user's avatar, the check-in
 * poll, PK cheers, the shopping entry, the promotion banner and the channel header. init, which
 * onCreate calls from the arguments or a host calls directly, stores the chat id, stream
 * orientation and mode, then replaces the ChatRoomObserver. The observer's first ChatRoomInfo
 * update builds the data controllers through initControllers. After that, startListening and
 * stopListening follow onResume and onPause, and abortControllers runs on a room change and in
 * onDestroy. Messages flow from MessagesDataController through messageListener into
 * MessageAdapter. Scrolling near the top asks for earlier messages, which are then prepended.
 * resetComponents picks the layout from the device orientation and the stream orientation, and the
 * mode decides which interactive parts appear.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.valsatec.android.podcast.follow.model.FollowType;
import com.valsatec.android.podcast.follow.view.FollowButton;
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.ResourceResolverKt;
import com.yahoo.mobile.client.android.abu.common.utils.DateUtil;
import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuButton;
import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.live.ChatMode;
import com.yahoo.mobile.client.android.apactv.live.IChatPageFragment;
import com.yahoo.mobile.client.android.apactv.live.StreamOrientation;
import com.yahoo.mobile.client.android.livechat.core.ChatRoomObserver;
import com.yahoo.mobile.client.android.livechat.core.CheckInController;
import com.yahoo.mobile.client.android.livechat.core.CollectionRemoteDataObserver;
import com.yahoo.mobile.client.android.livechat.core.DataObserver;
import com.yahoo.mobile.client.android.livechat.core.EcShoppingManager;
import com.yahoo.mobile.client.android.livechat.core.MessagesDataController;
import com.yahoo.mobile.client.android.livechat.core.PkCheersController;
import com.yahoo.mobile.client.android.livechat.core.PromotionEventObserver;
import com.yahoo.mobile.client.android.livechat.core.model.IWidget;
import com.yahoo.mobile.client.android.livechat.core.model.ec.Product;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.ChatRoomInfo;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.CheckIn;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.LiveChannel;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.Message;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.PkCheers;
import com.yahoo.mobile.client.android.livechat.ui.softInput.SoftInputController;
import com.yahoo.mobile.client.android.livechat.ui.softInput.SoftInputLayout;
import com.yahoo.mobile.client.android.livechat.ui.softInput.SoftInputTheme;
import com.yahoo.mobile.client.android.livechat.ui.util.LinkifyUtils;
import com.yahoo.mobile.client.android.livechat.ui.util.ToastManager;
import com.yahoo.mobile.client.android.livechat.ui.view.AvatarView;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.livechat.favor.LiveFavorView;
import com.yahoo.mobile.client.android.oldpilot.livechat.view.viewercount.ConcurrentViewersView;
import com.yahoo.mobile.client.android.oldpilot.myfollow.ToastKt;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements AccountHelper.Listener so onLogin can rebind the avatar in the input box. The
 * listener is added in onCreate and removed in onDestroy.
 */
public class ChatPageFragment extends IChatPageFragment implements AccountHelper.Listener {
    private static final String TAG = "ChatPageFragment";

    // user args
    private String chatId;
    private @StreamOrientation int streamOrientation;
    /**
     * Holds -1 until init stores the real mode. Because -1 matches neither the mode 0 nor the mode
     * 1 branches, the follow and menu buttons stay hidden and the input follows the room's end
     * time.
     */
    private @ChatMode int mode = -1;

    // views
    private RecyclerView rvMessages;
    private View vEcShopping;
    private MenuButton menuButton;
    private View vDivider;
    private View vUtilContainer;
    private LiveFavorView vLiveFavor;
    private View vPk;
    private View vPoll;
    private ImageView ivBadge;
    private View vClosePromotion;
    private SoftInputLayout softInputLayout;
    private View vGradientBackground;
    private LiveChannelInfoView liveChannelInfoView;
    private FollowButton followButton;
    /**
     * Asking a ViewModelProvider bound to this fragment creates the ChatLoginHelper on the first
     * call. Its lifetime is then tied to this fragment.
     */
    private void initChatLoginHelper() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        ChatLoginHelper chatLoginHelper = viewModelProvider.get(ChatLoginHelper.class);
    }

    public static final String KEY_CHANNEL_TITLE = "key_channel_title";
    public static final String KEY_CHANNEL_SUMMARY = "key_channel_summary";
    public static final String KEY_CHANNEL_THUMBNAIL = "key_channel_thumbnail";
    /**
     * These argument keys are written by newInstance and read back in onCreate.
     */
    private static String KEY_CHAT_ID = "chat_id";
    private static String KEY_VIDEO_ORIENTATION = "video_orientation";
    private static String KEY_CHAT_MODE = "chat_mode";

    /**
     * Caches the list from enableMenu, so onViewCreated can bind it once the view exists.
     */
    private List<MenuData> menuDatas;

    private MessageAdapter messageAdapter;
    private MessagesDataController messagesDataController;
    private PromotionEventObserver promotionEventObserver;
    private SoftInputController softInputController;
    private AccountHelper accountHelper;
    private FrameLayout flUserAvatarContainer;
    private AvatarView currentUserAvatar;
    private ChatRoomInfo chatRoomInfo;
    private CheckIn checkIn;
    private CheckInController checkInController;
    private PkCheersController pkCheersController;
    /**
     * Holds the latest value from PkCheersController and stays null until the first update
     * arrives. The PK entry click passes it on as "key_data".
     */
    private PkCheers lastPkCheers;
    private EcShoppingManager ecShoppingManager;
    /**
     * Set through setEnableExpand. resetComponents makes it true only in portrait with a stream
     * orientation other than 1. The message listeners read it to choose the visibility of the
     * expand arrow.
     */
    private boolean enableExpand = false;
    private ImageView ivExpand;
    private ViewGroup messageContainer;
    /**
     * True while the message list is stretched to the container height. setEnableExpand puts it
     * back to false whenever expanding is turned off.
     */
    private boolean expandState = false;
    private TextView tvPromotion;
    private View vPromotion;
    /**
     * Read once in onCreate. logEvent tags every tracked event with it.
     */
    private long spaceId;
    
    // utils
    private LinearLayoutManager layoutManager;
    /**
     * Optional. When it returns true for a request, the fragment does not open
     * RelatedContentsActivity itself.
     */
    private RequestDelegater requestDelegater;
    private String videoTitle = "";
    /**
     * Sticker and text input both post through messagesDataController, then hide the keyboard and
     * log a click event. If the controller has not been built yet, the call throws inside the try,
     * and the user sees the post-error toast.
     */
    private SoftInputController.ICallbacks softInputCallbacks = new SoftInputController.ICallbacks() {
        @Override
        public void inputSticker(String packId, String stickerId) {
            try {
                messagesDataController.postSticker(packId, stickerId, new MessagesDataController.PostMessageCallback() {
                    @Override
                    public void onPostComplete(String messageText) {
                        if (isAdded()) {
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastManager.getInstance().show(getActivity(), R.string.msg_chat_post_error);
            }
            // This runs after the try/catch, so the keyboard is hidden whether the post succeeded
            // or failed.
            softInputController.hideSoftInputFromWindow();
            logTrackedEvent("Livechatsdk_Sticker_Click", chatId);
        }

        @Override
        public void inputComplete(String content) {
            try {
                messagesDataController.postMessage(content, new MessagesDataController.PostMessageCallback() {
                    @Override
                    public void onPostComplete(String messageText) {
                        if (isAdded()) {
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastManager.getInstance().show(getActivity(), R.string.msg_chat_post_error);
            }
            softInputController.hideSoftInputFromWindow();
            logTrackedEvent("Livechatsdk_SubmitChat_Click", chatId);
        }

        @Override
        public boolean requestInput() {
            // Input is gated on login, and the result of requestLogIn is returned to the
            // soft-input controller.
            return accountHelper.requestLogIn(getActivity());
        }
    };
    /**
     * One listener serves the shopping, PK, poll, expand and promotion-close views. It picks the
     * branch by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivShopping:
                    // The delegate gets the request first. Only when there is no delegate, or it
                    // returns false, does the fragment log the click and open its own activity.
                    if (requestDelegater == null || !requestDelegater.onGetRequest(RequestDelegater.EC_SHOPPING, null)) {
                        logTrackedEvent(Yi13nParam.EVENT_TV_VIDEO_LIVE_SHOPPING_ENTRY_CLICK, chatId);
                        Intent i = RelatedContentsActivity.intentForProducts(getContext(), chatId);
                        startActivity(i);
                    }
                    break;
                case R.id.ivPk:
                    // The same bundle, holding the last PK cheers and the video title, goes to the
                    // delegate and into the fallback intent.
                    Bundle args = new Bundle();
                    args.putParcelable("key_data", lastPkCheers);
                    args.putString("pk_title", videoTitle);
                    if (requestDelegater == null || !requestDelegater.onGetRequest(RequestDelegater.PK, args)) {
                        logTrackedEvent(Yi13nParam.EVENT_TV_VIDEO_LIVE_CHEERS_ENTRY_CLICK, chatId);
                        Intent i = RelatedContentsActivity.intentForPk(getContext(), args, chatId);
                        startActivity(i);
                    }
                    break;
                case R.id.ivPoll:
                    Bundle args2 = new Bundle();
                    // vPoll is visible only while resetCheckIn holds a non-null check-in, so a
                    // click normally carries the current one.
                    args2.putParcelable("key_data", checkIn);
                    if (requestDelegater == null || !requestDelegater.onGetRequest(RequestDelegater.POLL, args2)) {
                        logTrackedEvent(Yi13nParam.EVENT_TV_VIDEO_LIVE_CHECKIN_ENTRY_CLICK, chatId);
                        Intent i = RelatedContentsActivity.intentForCheckIn(getContext(), args2, chatId);
                        startActivity(i);
                    }
                    break;
                case R.id.ivExpand:
                    setExpandState(!expandState);
                    break;
                case R.id.tvClose:
                    logTrackedEvent(Yi13nParam.EVENT_TV_VIDEO_LIVE_MSG_CLOSE_CLICK, chatId);
                    // Fades the banner out and sets it to GONE at the end. setPromotion then sees
                    // it as not visible and fades the next promotion back in.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(vPromotion, "alpha", 1, 0);
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            vPromotion.setVisibility(View.GONE);
                        }
                    });
                    anim.start();
                    break;
            }
        }
    };
    private View.OnClickListener channelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Requires the room info to be loaded. initControllers attaches this listener only in
            // mode 0.
            if (chatRoomInfo != null && v.getContext() != null) {
                LiveChannel liveChannel = chatRoomInfo.getLiveChannel();
                if (liveChannel != null) {
                    String channelThumbnail = liveChannel.getAvatar();
                    ChannelPageDelegater.IChannelPageLauncher launcher = ChannelPageDelegater.getChannelPageLauncher();
                    // Opens the channel page with the channel's uuid, title and avatar.
                    launcher.launch(v.getContext(), liveChannel.getUuid(), liveChannel.getTitle(),
                            channelThumbnail, 0, null, ChannelPageDelegater.IChannelPageLauncher.SourceType.TV_CHANNEL);
                }
            }
        }
    };
    /**
     * Scrolls toward the end of the message list. onNewDataLoad posts it after new messages are
     * appended.
     */
    private Runnable startScrollRunnable = new Runnable() {
        @Override
        public void run() {
            rvMessages.smoothScrollToPosition(messageAdapter.getItemCount());
        }
    };
    /**
     * Receives older pages through onPreDataLoad, which prepends them, and new messages through
     * onNewDataLoad, which appends them.
     */
    private CollectionRemoteDataObserver.CollectionRemoteDataUpdateListener<Message> messageListener = new CollectionRemoteDataObserver.CollectionRemoteDataUpdateListener<Message>() {
        @Override
        public void onPreDataLoad(List<Message> messageList) {
            // The count is read before the prepend. For example, if the list is empty, expand is
            // enabled and 20 messages arrive, the arrow stays INVISIBLE: it keeps its space but is
            // not shown yet.
            if (messageAdapter.getItemCount() > 0) {
                ivExpand.setVisibility(enableExpand ? View.VISIBLE : View.GONE);
            } else {
                ivExpand.setVisibility(enableExpand ? View.INVISIBLE : View.GONE);
            }
            messageAdapter.prePend(messageList);
        }

        @Override
        public void onNewDataLoad(List<Message> messageList) {
            // Unlike onPreDataLoad, the count here already includes the new messages. So with
            // expand enabled, the first batch makes the arrow VISIBLE.
            messageAdapter.addAll(messageList);
            if (messageAdapter.getItemCount() > 0) {
                ivExpand.setVisibility(enableExpand ? View.VISIBLE : View.GONE);
            } else {
                ivExpand.setVisibility(enableExpand ? View.INVISIBLE : View.GONE);
            }
            // Removing the pending runnable before posting again means a burst of loads scrolls
            // only once, 500 ms after the last one.
            rvMessages.removeCallbacks(startScrollRunnable);
            rvMessages.postDelayed(startScrollRunnable, 500);
        }

        @Override
        public void onDataUpdate(Message message) {

        }
    };
    /**
     * The first update for a room builds the controllers. Every update then stores the info, sets
     * the input state and repositions the views.
     */
    private DataObserver.DataUpdateListener<ChatRoomInfo> chatRoomInfoDataUpdateListener = new DataObserver.DataUpdateListener<ChatRoomInfo>() {
        @Override
        public void onDataUpdate(ChatRoomInfo chatRoomInfo) {
            // Updates that arrive after the fragment is detached are dropped, since the steps
            // below touch views and resources.
            if (!isAdded()) {
                return;
            }

            // The field is null only before the first update, or after init switched rooms. That
            // keeps controller creation to once per room.
            if (ChatPageFragment.this.chatRoomInfo == null) {
                initControllers(chatRoomInfo);

                // If onResume already ran, its startListening found no controllers, so they are
                // started here. Otherwise onResume starts them.
                if (isResumed()) {
                    startListening();
                }
            }

            ChatPageFragment.this.chatRoomInfo = chatRoomInfo;
            Log.d(TAG, "onDataUpdate endtime = " + ChatPageFragment.this.chatRoomInfo.getEndTime());
            // In mode 1 the input is INVISIBLE, which keeps its layout space, and the favor view
            // is enabled. In any other mode the input shows only while the end time is 0. For
            // example, end time 0 gives VISIBLE, and any other value gives GONE.
            if (mode == 1) {
                softInputLayout.setVisibility(View.INVISIBLE);
                vLiveFavor.setEnabled(true);
            } else {
                enableInputs(ChatPageFragment.this.chatRoomInfo.getEndTime() == 0);
            }

            invalidateViews();
        }
    };
    /**
     * Check-in data pushed by the controller takes the same path as the initial check-in from the
     * room info.
     */
    private DataObserver.DataUpdateListener<CheckIn> checkInUpdateListener = new DataObserver.DataUpdateListener<CheckIn>() {
        @Override
        public void onDataUpdate(CheckIn checkIn) {
            resetCheckIn(checkIn);
        }
    };
    private CheckInController.CheckInChangeListener optionChangeListener = new CheckInController.CheckInChangeListener() {
        @Override
        public void onOptionChanged(final int newOptionId, int selectedOptionIdx) {
            // The badge is refreshed from the room's check-in after the new selection is applied.
            CheckIn checkIn = chatRoomInfo.getCheckIn();

            // A room without a check-in is skipped. The index from the controller marks the
            // selected option, and the badge is redrawn for it.
            if (checkIn != null) {
                Log.d(TAG, "onDataUpdate onOptionChanged size = " + checkIn.getOptions().size() + " selected = " + selectedOptionIdx);
                checkIn.setSelected(selectedOptionIdx);
                resetCheckInBadge(checkIn.getSelectedOption());
            }
        }
    };

    /**
     * A new observer is made on every init. The old one's listener is detached first so it can no
     * longer update this fragment.
     */
    private ChatRoomObserver chatRoomStateTracker;

    /**
     * Without arguments, onCreate runs no init, so nothing is observed until a host calls init.
     */
    public static ChatPageFragment newInstance() {
        return new ChatPageFragment();
    }

    /**
     * Packs the arguments that onCreate passes to init.
     */
    public static ChatPageFragment newInstance(
            String chatId, @StreamOrientation int orientation, @ChatMode int mode) {
        Bundle args = new Bundle();
        args.putString(KEY_CHAT_ID, chatId);
        args.putInt(KEY_VIDEO_ORIENTATION, orientation);
        args.putInt(KEY_CHAT_MODE, mode);
        ChatPageFragment fragment = new ChatPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Aborts each controller that exists. The fields are left set, and init nulls them on a room
     * change. The room observer is not aborted here.
     */
    private void abortControllers() {
        if (messagesDataController != null) {
            messagesDataController.abort();
        }
        if (checkInController != null) {
            checkInController.abort();
        }
        if (ecShoppingManager != null) {
            ecShoppingManager.abort();
        }
        if (promotionEventObserver != null) {
            promotionEventObserver.abort();
        }
        if (pkCheersController != null) {
            pkCheersController.abort();
        }
    }

    /**
     * Does nothing before the view exists. GONE rather than INVISIBLE lets invalidateViews stop
     * anchoring the favor view to the input.
     */
    public void enableInputs(boolean enable) {
        if (getView() == null) {
            return;
        }
        softInputLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
        invalidateViews();
    }

    /**
     * enableMenu with menu datas
     *
     * @param menus menu items; the list is kept as cache.
     */
    public void enableMenu(List<MenuData> menus) {
        // A null or empty list only hides the button and leaves the earlier cached list in
        // menuDatas.
        if (menus == null || menus.size() == 0) {
            if (menuButton != null) {
                menuButton.setVisibility(View.GONE);
            }
            return;
        }

        menuDatas = menus;
        View parentView = getView();
        // With no view yet, the list is only cached. onViewCreated calls enableMenu again to bind
        // it.
        if (parentView == null) {
            return;
        }
        // The visibility is saved before bind and restored after it, so the visibility chosen by
        // resetComponents stays in place.
        int menuVisibility = menuButton.getVisibility();
        menuButton.bind(menus, parentView);
        menuButton.setVisibility(menuVisibility);
    }

    /**
     * Used by onResume for the screen view. The subsection is the live-chat subsection with the
     * chat id appended.
     */
    private Map<String, String> getScreenViewParam() {
        Map<String, String> params = new HashMap<>();
        params.put(Yi13nParam.KEY_PROD_SEC, Yi13nParam.SEC_LIVE_CHAT);
        params.put(Yi13nParam.KEY_PROD_SUBSEC, Yi13nParam.SUBSEC_LIVE_CHAT + chatId);
        return params;
    }

    /**
     * Called from onCreateView, where the room info is often still null and the method returns at
     * once, and from the first room info update. Most controllers are built only when their field
     * is null. The PK controller is created whenever the widget is of type 1 in mode 0.
     */
    private void initControllers(ChatRoomInfo chatRoomInfo) {
        if (chatRoomInfo == null) {
            return;
        }
        if (messagesDataController == null) {
            messagesDataController = new MessagesDataController(chatRoomInfo);
            messagesDataController.setDataChangeListener(messageListener);
        }
        IWidget iWidget = chatRoomInfo.getWidget();
        if (iWidget != null) {
            // The widget is used only in mode 0. Type 0 does nothing, and type 1 sets up PK cheers
            // and shows the PK entry.
            if (mode == 0) {
                switch (iWidget.getWidgetType()) {
                    case 0: {

                        break;
                    }

                    case 1: {
                        pkCheersController = new PkCheersController(chatId);
                        pkCheersController.setDataUpdateListener(new DataObserver.DataUpdateListener<PkCheers>() {
                            @Override
                            public void onDataUpdate(PkCheers pkCheers) {
                                lastPkCheers = pkCheers;
                            }
                        });
                        vPk.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
        // Runs on every call, so the poll entry, badge and check-in controller match this room
        // info.
        resetCheckIn(chatRoomInfo.getCheckIn());

        // The shopping entry stays GONE until onProductsReady fires. It is then shown only in mode
        // 0, and invalidateViews reanchors the favor view.
        if (ecShoppingManager == null) {
            ecShoppingManager = new EcShoppingManager(
                    getContext(), chatRoomInfo.getId());
            ecShoppingManager.setStateChangeListener(
                    new EcShoppingManager.StateChangeListener() {
                        @Override
                        public void onProductsReady() {
                            if (mode == 0) {
                                vEcShopping.setVisibility(View.VISIBLE);
                                invalidateViews();
                            }
                        }

                        @Override
                        public void onAddNewProducts(Product product) {
                        }
                    });
            vEcShopping.setVisibility(View.GONE);
        }
        // Binds the header to the channel and the viewer count to the chat id, with unformatted
        // numbers.
        LiveChannel liveChannel = chatRoomInfo.getLiveChannel();
        if (liveChannel != null) {
            liveChannelInfoView.bind(liveChannel.getAvatar(), liveChannel.getTitle(), "");
            ConcurrentViewersView viewersView = liveChannelInfoView.findViewById(R.id.live_followers);
            viewersView.setFormatNumber(false);
            viewersView.bind(chatId);
            // In mode 0 the header opens the channel page and the follow button is set up for this
            // channel. Other modes remove the click listener and hide the button.
            if (mode == 0) {
                liveChannelInfoView.setOnClickListener(channelClickListener);
                followButton.setup(liveChannel.getUuid(), FollowType.TV_CHANNEL, null, null, null);
                followButton.setVisibility(View.VISIBLE);
            } else {
                liveChannelInfoView.setOnClickListener(null);
                followButton.setVisibility(View.GONE);
            }
        }

        // Each promotion message from the observer goes to setPromotion.
        if (promotionEventObserver == null) {
            promotionEventObserver = new PromotionEventObserver(chatRoomInfo.getId());
            promotionEventObserver.setDataUpdateListener(new DataObserver.DataUpdateListener<Message>() {
                @Override
                public void onDataUpdate(Message message) {
                    setPromotion(message);
                }
            });
        }
    }

    /**
     * Styles the input box, creates its controller with a custom theme and installs the user's
     * avatar as the start view. It uses accountHelper, so it depends on onCreate having run.
     */
    private void initSoftInputController() {
        softInputLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.entity_bg_chat_input));
        int dp6 = ResourceResolverKt.getDpInt(6);
        softInputLayout.setPadding(dp6, 0, dp6, 0);
        softInputLayout.setElevation(getResources().getDimensionPixelSize(R.dimen.entity_page_chat_elevation));
        // The theme gives the input a transparent background and a plain text input type.
        softInputController = softInputLayout.getController(getActivity(), new SoftInputTheme(getContext()) {
            @Override
            public Drawable getInputBackground() {
                return new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent));
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        softInputController.setCallbacks(softInputCallbacks);

        IAccount account = accountHelper.getAccount();
        flUserAvatarContainer = (FrameLayout) View.inflate(getContext(), R.layout.entity_view_chat_user_avatar_container, null);
        currentUserAvatar = flUserAvatarContainer.findViewById(R.id.avatar);
        ivBadge = flUserAvatarContainer.findViewById(R.id.ivBadge);
        int sizeAvatar = getResources().getDimensionPixelSize(R.dimen.entity_chat_checkin_avatar_size);
        currentUserAvatar.setDiameter(sizeAvatar);
        // A signed-in account is bound through onLoginInner. Otherwise the avatar is bound with
        // empty strings.
        if (account != null) {
            onLoginInner();
        } else {
            currentUserAvatar.bind("", "", "");
        }
        // The start view starts as a square of the avatar size. resetCheckInBadge widens it when a
        // check-in badge is shown.
        softInputLayout.setCustomStartView(flUserAvatarContainer, sizeAvatar, sizeAvatar);
        // In mode 1 the input is INVISIBLE. Otherwise it is VISIBLE only when room info is loaded
        // with end time 0. Before the first update it is GONE until the update listener calls
        // enableInputs.
        if (mode == 1) {
            softInputLayout.setVisibility(View.INVISIBLE);
            return;
        }
        softInputLayout.setVisibility(this.chatRoomInfo == null
                || this.chatRoomInfo.getEndTime() != 0 ? View.GONE : View.VISIBLE);
    }

    public void setRequestDelegater(RequestDelegater requestDelegater) {
        this.requestDelegater = requestDelegater;
    }

    /**
     * Stored for the PK entry, which passes it on as "pk_title".
     */
    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    /**
     * refresh utils icons and input region location
     */
    private void invalidateViews() {
        // show util icon container if necessary
        if (vPk.getVisibility() == View.VISIBLE
                || vPoll.getVisibility() == View.VISIBLE
                || vEcShopping.getVisibility() == View.VISIBLE) {
            // The util row shows when at least one of the PK, poll or shopping entries is visible.
            vUtilContainer.setVisibility(View.VISIBLE);
        } else {
            vUtilContainer.setVisibility(View.GONE);
        }
        // place favor above the icon container or the input box
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vLiveFavor.getLayoutParams();
        // The old anchor is removed first. Then, if neither the util row is visible nor the input
        // has any presence, no ABOVE rule is left at all. An INVISIBLE input still counts, so the
        // favor view stays above its reserved space.
        params.removeRule(RelativeLayout.ABOVE);
        if (vUtilContainer.getVisibility() == View.VISIBLE) {
            params.addRule(RelativeLayout.ABOVE, vUtilContainer.getId());
        } else if (softInputLayout.getVisibility() != View.GONE) {
            params.addRule(RelativeLayout.ABOVE, softInputLayout.getId());
        }
        vLiveFavor.setLayoutParams(params);
    }

    /**
     * Logs an action with the given id as the sub action and no type.
     */
    private void logTrackedEvent(String actionName, String ascid) {
        logEvent(actionName, null, ascid);
    }

    /**
     * The screen name is always set. Type and PSTAID are added only when non-null, and the event
     * is tagged with spaceId.
     */
    private void logEvent(String event, String action, String subAction) {
        Map<String, String> map = new HashMap<>();
        map.put(Yi13nParam.SCREEN_NAME, Yi13nParam.SCREEN_NAME_LIVE_CHAT);
        if (action != null) {
            map.put(Yi13nParam.TYPE, action);
        }
        if (subAction != null) {
            map.put(Yi13nParam.PSTAID, subAction);
        }
        Yi13nUtil.logEvent(event, spaceId, map);
    }

    /**
     * Does nothing until initSoftInputController has made the avatar view. It reads the account
     * afresh on each call.
     */
    private void onLoginInner() {
        if (currentUserAvatar != null) {
            IAccount account = accountHelper.getAccount();
            currentUserAvatar.bind(account.getImageUri(), account.getGUID(), account.getDisplayName());
        }
    }

    private void resetCheckIn(CheckIn checkIn) {
        // A null context means the fragment is not attached, and then nothing is touched.
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The adapter gets the check-in in every mode, so option icons beside messages can still
        // show.
        messageAdapter.setCheckIn(checkIn);
        // A check-in is tracked only in mode 0. Any other mode or a null check-in drops the field,
        // hides the poll entry and badge, and aborts and drops the controller.
        if (checkIn == null || mode != 0) {
            this.checkIn = null;
            ivBadge.setVisibility(View.GONE);
            vPoll.setVisibility(View.GONE);
            if (checkInController != null) {
                checkInController.abort();
            }
            checkInController = null;
        } else {
            // Shows the poll entry and redraws the badge for the option currently selected.
            this.checkIn = checkIn;
            vPoll.setVisibility(View.VISIBLE);
            resetCheckInBadge(this.checkIn.getSelectedOption());
            // The controller is made once per tracked check-in, and later updates only refresh the
            // field and badge. It starts now if the fragment is resumed, and otherwise in
            // startListening.
            if (checkInController == null) {
                checkInController = new CheckInController(context, this.checkIn);
                checkInController.setDataUpdateListener(checkInUpdateListener);
                checkInController.setCheckInChangeListener(optionChangeListener);
                if (isResumed()) {
                    checkInController.start();
                }
            }
        }
    }

    /**
     * With no option, the badge is hidden and the start view is square at the avatar size. With an
     * option, the circle-cropped icon is loaded into the badge and the start view widens to the
     * container width, keeping the avatar height.
     */
    private void resetCheckInBadge(CheckIn.Option option) {
        Resources resources = getResources();
        int checkInBadgeSize = resources.getDimensionPixelSize(R.dimen.entity_chat_checkin_avatar_size);
        int avatarContainerSize = resources.getDimensionPixelSize(R.dimen.entity_chat_avatar_container_width);
        if (option == null) {
            ivBadge.setVisibility(View.GONE);
            softInputLayout.setCustomStartView(flUserAvatarContainer,
                    checkInBadgeSize,
                    checkInBadgeSize);
        } else {
            ivBadge.setVisibility(View.VISIBLE);
            ImageLoader.load(option.getIconUrl()).asBitmap().circleCrop().keepAllDiskCache().into(ivBadge);
            softInputLayout.setCustomStartView(flUserAvatarContainer,
                    avatarContainerSize,
                    checkInBadgeSize);
        }
    }

    /**
     * Lays out the page for a device orientation and the stored stream orientation. Portrait with
     * stream 1 gives a wrapped container, a full-height list, dark text, a divider and no menu.
     * Portrait with any other stream gives the fixed chat-box height, white text, a gradient and
     * the expand arrow. Landscape fills the container, with white text and a gradient for stream
     * 1, and dark text with a divider otherwise.
     */
    private void resetComponents(int orientation) {
        View v = getView();
        if (v == null) {
            return;
        }
        // The follow button and the default menu visibility both depend on mode 0. The portrait
        // stream-1 case then hides the menu again.
        followButton.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        vLiveFavor.bind(chatId);
        vLiveFavor.enableAction(true);

        ViewGroup.LayoutParams messageContainerParams = messageContainer.getLayoutParams();
        LinearLayout.LayoutParams rvParams = (LinearLayout.LayoutParams) rvMessages.getLayoutParams();
        // The list starts at full height, and the portrait non-1 case overrides it.
        // setEnableExpand below sets the height once more from the same choice.
        rvParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // This local variable shadows the field. It only becomes the field value through
        // setEnableExpand at the end.
        boolean enableExpand = false;
        int dividerVisibility = View.GONE;
        int textColor;
        Resources res = getResources();
        int menuButtonVisibility = mode == 0 ? View.VISIBLE : View.GONE;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            messageContainerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (streamOrientation == 1) {
                textColor = ContextCompat.getColor(getContext(), R.color.entity_title_dark);
                vGradientBackground.setVisibility(View.GONE);
                menuButton.setImageResource(R.drawable.common_ic_header_more_black);
                dividerVisibility = View.VISIBLE;
                menuButtonVisibility = View.GONE;
            } else {
                rvParams.height = res.getDimensionPixelSize(R.dimen.entity_chat_box_height);
                textColor = Color.WHITE;
                vGradientBackground.setVisibility(View.VISIBLE);
                enableExpand = true;
                menuButton.setImageResource(R.drawable.entity_ic_more);
            }
        } else {
            messageContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (streamOrientation == 1) {
                textColor = Color.WHITE;
                vGradientBackground.setVisibility(View.VISIBLE);
                menuButton.setImageResource(R.drawable.entity_ic_more);
            } else {
                dividerVisibility = View.VISIBLE;
                textColor = ContextCompat.getColor(getContext(), R.color.entity_title_dark);
                vGradientBackground.setVisibility(View.GONE);
                menuButton.setImageResource(R.drawable.common_ic_header_more_black);
            }
        }
        messageContainer.setLayoutParams(messageContainerParams);
        rvMessages.setLayoutParams(rvParams);
        vDivider.setVisibility(dividerVisibility);
        menuButton.setVisibility(menuButtonVisibility);
        setTextColor(textColor);
        setEnableExpand(enableExpand);
    }

    /**
     * The flag is stored even without a view, so onCreateView can apply it later.
     */
    private void setEnableExpand(boolean enable) {
        enableExpand = enable;
        if (rvMessages == null) {
            return;
        }
        ViewGroup.LayoutParams params = rvMessages.getLayoutParams();
        if (enableExpand) {
            params.height = getResources().getDimensionPixelSize(R.dimen.entity_chat_box_height);
            // The arrow keeps its space but stays hidden until there is at least one message.
            ivExpand.setVisibility(messageAdapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ivExpand.setVisibility(View.GONE);
            // Turning expand off puts the arrow rotation and the state back, so the next enable
            // starts collapsed.
            ivExpand.setRotation(0);
            expandState = false;
        }
        rvMessages.setLayoutParams(params);
    }

    /**
     * Expanding animates the list from its current height to the container height minus the arrow
     * height. Collapsing animates it back to the chat-box height. For example, with a 200 px box,
     * an 800 px container and a 48 px arrow, expanding goes 200 to 752. The arrow rotates from 0
     * to 180 while expanding and back while collapsing.
     */
    private void setExpandState(boolean expand) {
        if (expandState != expand) {
            int fromHeight = rvMessages.getHeight();
            ValueAnimator animator = new ValueAnimator();
            if (expand) {
                animator.setIntValues(fromHeight, messageContainer.getHeight() - ivExpand.getHeight());
            } else {
                animator.setIntValues(fromHeight, getResources().getDimensionPixelOffset(R.dimen.entity_chat_box_height));
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = rvMessages.getLayoutParams();
                    params.height = (int) animation.getAnimatedValue();
                    rvMessages.setLayoutParams(params);
                }
            });

            float fromRotate = expand ? 0 : 180f;
            float toRotate = !expand ? 0 : 180f;
            ObjectAnimator rotateEndAnim = ObjectAnimator.ofFloat(ivExpand, "rotation", fromRotate, toRotate);
            animator.start();
            rotateEndAnim.start();
        }
        // The state changes right away, not at the end of the animation. A second tap mid-way
        // starts the reverse from the list's current height.
        expandState = expand;
    }

    /**
     * Web links are auto-linked and clickable only when the sender's guid equals the editor guid
     * string resource. Other senders get plain text.
     */
    private void setPromotion(Message promotion) {
        if (getString(R.string.livchat_guid_editor).equals(promotion.getGuid())) {
            tvPromotion.setLinksClickable(true);
            tvPromotion.setAutoLinkMask(Linkify.WEB_URLS);
        } else {
            tvPromotion.setAutoLinkMask(0);
            tvPromotion.setLinksClickable(false);
        }
        tvPromotion.setText(promotion.getText());
        LinkifyUtils.replaceSpan(tvPromotion);
        // A marquee scrolls only in a single-line TextView that is selected, so all three settings
        // are needed.
        tvPromotion.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvPromotion.setSingleLine();
        tvPromotion.setSelected(true);

        // The banner fades in only when it is not already shown. A new promotion while it is
        // visible just replaces the text.
        if (vPromotion.getVisibility() != View.VISIBLE) {
            vPromotion.setVisibility(View.VISIBLE);
            vPromotion.setAlpha(0);
            ObjectAnimator anim = ObjectAnimator.ofFloat(vPromotion, "alpha", 0, 1);
            anim.start();
        }
    }

    /**
     * Applies the orientation-dependent text color to the channel header and the favor count.
     */
    private void setTextColor(int textColor) {
        liveChannelInfoView.setTextColor(textColor);
        vLiveFavor.setNumTextColor(textColor);
    }

    /**
     * Starts the room observer and every controller that exists. It is called from onResume, from
     * init while resumed, and from the first room update while resumed.
     */
    private void startListening() {
        if (chatRoomStateTracker != null) {
            chatRoomStateTracker.start();
        }
        if (messagesDataController != null) {
            messagesDataController.start();
        }
        if (checkInController != null) {
            checkInController.start();
        }
        if (ecShoppingManager != null) {
            ecShoppingManager.start();
        }
        if (promotionEventObserver != null) {
            promotionEventObserver.start();
        }
        if (pkCheersController != null) {
            pkCheersController.start();
        }
    }

    /**
     * Stops the observer and controllers without discarding them, so startListening can resume
     * them. It is called from onPause and at the start of init.
     */
    private void stopListening() {
        if (chatRoomStateTracker != null) {
            chatRoomStateTracker.stop();
        }
        if (messagesDataController != null) {
            messagesDataController.stop();
        }
        if (checkInController != null) {
            checkInController.stop();
        }
        if (ecShoppingManager != null) {
            ecShoppingManager.stop();
        }
        if (promotionEventObserver != null) {
            promotionEventObserver.stop();
        }
        if (pkCheersController != null) {
            pkCheersController.stop();
        }
    }

    /**
     * init page with params
     */
    @Override
    public void init(@Nullable String chatId, @StreamOrientation int orientation, @ChatMode int mode) {
        if (chatId == null) {
            return;
        }
        boolean roomChanged = !chatId.equals(this.chatId);
        this.chatId = chatId;
        this.streamOrientation = orientation;
        this.mode = mode;

        // Stopping comes before the room check, so the old observer is stopped before it is
        // replaced.
        stopListening();
        if (roomChanged) {
            abortControllers();
            messagesDataController = null;
            checkInController = null;
            ecShoppingManager = null;
            promotionEventObserver = null;
            pkCheersController = null;
            chatRoomInfo = null;
            if (messageAdapter != null) {
                // The adapter's private list is reachable here because MessageAdapter is an inner
                // class of this fragment.
                messageAdapter.messages.clear();
                messageAdapter.notifyDataSetChanged();
            }
        }

        if (chatRoomStateTracker != null) {
            chatRoomStateTracker.setDataUpdateListener(null);
        }
        chatRoomStateTracker = new ChatRoomObserver(this.chatId);
        chatRoomStateTracker.setDataUpdateListener(chatRoomInfoDataUpdateListener);
        // When not yet resumed, onResume starts the listening.
        if (isResumed()) {
            startListening();
        }

        // resetComponents returns early while there is no view, as when init runs from onCreate.
        // onViewCreated repeats the call.
        resetComponents(getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        resetComponents(orientation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            init(args.getString(KEY_CHAT_ID, null),
                    args.getInt(KEY_VIDEO_ORIENTATION, -1),
                    args.getInt(KEY_CHAT_MODE));
        }

        // The adapter is made once here and survives view recreation, so recreated views show the
        // messages already loaded.
        messageAdapter = new MessageAdapter(this);
        accountHelper = AccountHelper.getInstance();
        accountHelper.addListener(this);
        initChatLoginHelper();
        spaceId = SpaceIdUtils.getSpaceIdGroup().getSpaceIdVideoChat();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Looks up the views and wires the listeners, builds the controllers if room info already
        // exists, then attaches the list adapter and sets up the input.
        View parentView = inflater.inflate(R.layout.entity_fragment_page_chat, container, false);
        messageContainer = parentView.findViewById(R.id.ll_message_container);
        ivExpand = parentView.findViewById(R.id.ivExpand);
        ivExpand.setOnClickListener(onClickListener);

        rvMessages = parentView.findViewById(R.id.rvMessages);
        // disable over scroll effect
        rvMessages.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvMessages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                Context context = getContext();
                if (context == null) {
                    return;
                }
                // Adds the same bottom gap under every message row.
                outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.entity_chat_message_offset);
            }
        });
        rvMessages.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The list counts as scrollable when its first or last visible row is only partly
                // visible.
                boolean canScrollVertically = (layoutManager.findFirstCompletelyVisibleItemPosition() != layoutManager.findFirstVisibleItemPosition()
                        || layoutManager.findLastVisibleItemPosition() != layoutManager.findLastCompletelyVisibleItemPosition());
                Log.d(TAG, "onTouch event = " + event.getAction() + " downTime = " + (event.getEventTime() - event.getDownTime()));
                Log.d(TAG, "onTouch FirstCompletelyVisibleItemPosition - " + layoutManager.findFirstCompletelyVisibleItemPosition() + " canScrollVertically = " + canScrollVertically);
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    // On release, a press within the tap timeout, or any press on a list with no
                    // partly visible row, is forwarded as a click to the container. Returning
                    // false lets the RecyclerView still handle scrolling.
                    if (event.getEventTime() - event.getDownTime() <= ViewConfiguration.getTapTimeout()
                            || !canScrollVertically) {
                        container.performClick();
                    }
                }
                return false;
            }
        });
        rvMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    // When scrolling stops with row 0 or 1 fully visible, earlier messages are
                    // requested. They arrive through onPreDataLoad and are prepended.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() <= 1) {
                        if (messagesDataController != null) {
                            messagesDataController.fetchPreMessages();
                        }
                    }
                }
            }
        });
        // Applies the stored flag. ivExpand and the adapter already exist at this point.
        setEnableExpand(enableExpand);
        vEcShopping = parentView.findViewById(R.id.ivShopping);
        vEcShopping.setOnClickListener(onClickListener);
        // The shopping, poll and promotion views start GONE. initControllers, resetCheckIn and
        // setPromotion reveal them.
        vEcShopping.setVisibility(View.GONE);
        menuButton = parentView.findViewById(R.id.menu_button);
        vDivider = parentView.findViewById(R.id.divider);
        vUtilContainer = parentView.findViewById(R.id.ll_utils_container);
        vLiveFavor = parentView.findViewById(R.id.ll_favorContainer);
        vPk = parentView.findViewById(R.id.ivPk);
        vPk.setOnClickListener(onClickListener);
        vPoll = parentView.findViewById(R.id.ivPoll);
        vPoll.setOnClickListener(onClickListener);
        vPoll.setVisibility(View.GONE);


        vPromotion = parentView.findViewById(R.id.ll_promotion);
        vClosePromotion = vPromotion.findViewById(R.id.tvClose);
        vClosePromotion.setOnClickListener(onClickListener);
        tvPromotion = vPromotion.findViewById(R.id.tvPromotion);
        vPromotion.setVisibility(View.GONE);
        liveChannelInfoView = parentView.findViewById(R.id.live_channel_info);
        vGradientBackground = parentView.findViewById(R.id.vGradientBackground);
        followButton = liveChannelInfoView.findViewById(R.id.btn_follow);
        // Shows a toast for the result of each follow or unfollow action.
        followButton.setClickedListener((context, id, type, newState, succeeded) ->
                ToastKt.showFollowActionHandledToast(context, newState, succeeded));

        // Room info is non-null here only when the view is recreated for a room that is already
        // loaded. Otherwise this returns at once.
        initControllers(chatRoomInfo);

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvMessages.setLayoutManager(layoutManager);
        rvMessages.setAdapter(messageAdapter);

        // The input layout is looked up right before initSoftInputController, which styles it and
        // sets its visibility.
        softInputLayout = parentView.findViewById(R.id.input_container);
        initSoftInputController();

        return parentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        abortControllers();
        accountHelper.removeListener(this);
    }

    @Override
    public void onLogin(String userId) {
        onLoginInner();
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onPause() {
        // Stops listening while the fragment is not in the foreground.
        super.onPause();
        stopListening();
    }

    @Override
    public void onResume() {
        // Restarts listening and logs a screen view with the chat-specific parameters.
        super.onResume();
        startListening();
        Yi13nUtil.logScreenView(Yi13nParam.SCREEN_NAME_LIVE_CHAT, true,
                SpaceIdUtils.getSpaceIdGroup().getSpaceIdVideoChat(), getScreenViewParam());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // With the view in place, applies the layout for the current orientation and binds any
        // cached menu.
        super.onViewCreated(view, savedInstanceState);
        resetComponents(getResources().getConfiguration().orientation);
        enableMenu(menuDatas);
    }

    /**
     * displayed messages container
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        AvatarView avatarView;
        TextView tvUser;
        TextView tvMessage;
        ImageView ivSticker;
        ImageView ivCheckInOption;
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            avatarView.setDiameter(ResourceResolverKt.getDpInt(16));
            tvUser = itemView.findViewById(R.id.tvUser);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            ivSticker = itemView.findViewById(R.id.ivSticker);
            ivCheckInOption = itemView.findViewById(R.id.ivCheckInOption);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }

    /**
     * adapter for ui.
     */
    public class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<Message> messages = new ArrayList<>();
        private Fragment parentFragment;
        private CheckIn checkIn;

        public MessageAdapter(Fragment fragment) {
            parentFragment = fragment;
        }

        /**
         * add a new message.
         */
        public void add(Message message) {
            // The insert position is the old size, so exactly one row is reported after the
            // existing ones.
            int startPos = messages.size();
            messages.add(message);
            notifyItemRangeInserted(startPos, 1);
        }

        public void addAll(List<Message> list) {
            int startPos = messages.size();
            messages.addAll(list);
            // For example, 10 messages plus a list of 5 reports rows 10 to 14. An empty list
            // reports zero rows.
            notifyItemRangeInserted(startPos, list.size());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Message message = messages.get(position);

            holder.avatarView.bind(message.getImage(), message.getGuid(), message.getName());
            holder.tvUser.setText(message.getName());
            holder.tvMessage.setText(message.getText());
            // Sticker messages never show text. Other messages hide the text view when the text is
            // empty.
            if (message.isUserSticker()) {
                holder.tvMessage.setVisibility(View.GONE);
            } else {
                holder.tvMessage.setVisibility(StringUtils.isEmpty(message.getText()) ? View.GONE : View.VISIBLE);
            }

            if (!StringUtils.isEmpty(message.getStickerSrc())) {
                holder.ivSticker.setVisibility(View.VISIBLE);
                // Images load only while the fragment has an activity, but the visibility is set
                // either way.
                if (parentFragment != null && parentFragment.getActivity() != null) {
                    ImageLoader.load(message.getStickerSrc()).into(holder.ivSticker);
                }
            } else {
                holder.ivSticker.setVisibility(View.GONE);
            }
            Context context = holder.itemView.getContext();
            String iconUrl = null;
            if (this.checkIn != null) {
                // The option icon shows only when a check-in is set, it has the message's option
                // and that option's icon url is non-empty.
                CheckIn.Option option = this.checkIn.getOption(message.getCheckInOptionId());
                if (option != null) {
                    iconUrl = option.getIconUrl();
                }
            }
            if (TextUtils.isEmpty(iconUrl)) {
                holder.ivCheckInOption.setVisibility(View.GONE);
            } else {
                holder.ivCheckInOption.setVisibility(View.VISIBLE);
                if (parentFragment != null && parentFragment.getActivity() != null) {
                    ImageLoader.load(iconUrl).asBitmap().circleCrop().keepAllDiskCache().into(holder.ivCheckInOption);
                }
            }
            holder.tvTime.setText(DateUtil.getRelativeDateTimeString(context, message.getTime()));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with no parent drops the row root's layout parameters, so the RecyclerView
            // supplies default ones.
            View view = View.inflate(parent.getContext(), R.layout.entity_view_chat_message, null);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        /**
         * add messages as first sibling.
         */
        public void prePend(List<Message> messageList) {
            // Older rows go in front, so rows 0 to size-1 of the new list are reported as
            // inserted.
            messages.addAll(0, messageList);
            notifyItemRangeInserted(0, messageList.size());
        }

        /**
         * Does not notify. Rows already on screen pick up the new check-in only when they are
         * rebound.
         */
        public void setCheckIn(CheckIn checkIn) {
            this.checkIn = checkIn;
        }
    }

    /**
     * Lets a host take over the shopping, poll and PK entry clicks. Returning true from
     * onGetRequest stops the fragment's own navigation.
     */
    public interface RequestDelegater {
        int EC_SHOPPING = 0;
        int POLL = 1;
        int PK = 2;

        /**
         * Source retention makes these values a compile-time check on the request type only.
         */
        @IntDef({EC_SHOPPING, POLL, PK})
        @Retention(RetentionPolicy.SOURCE)
        @interface Request {
        }

        boolean onGetRequest(@Request int type, Bundle args);
    }
}
