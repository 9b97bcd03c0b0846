/*
 * Shows a live chat room: a scrolling message list with an input bar, a channel header with follow
 * and favor controls, entry icons for shopping, poll and PK cheers, and a fading promotion banner.
 * init, called from onCreate with the fragment arguments or later by the host, stores the chat id
 * and mode and makes a ChatRoomObserver. The observer's first room update makes initControllers
 * build the per-room controllers, and their listeners feed the adapter and views. onResume starts
 * the tracker and every controller, onPause stops them, and onDestroy or a change of chat id
 * aborts the controllers. resetComponents lays out views from the device orientation,
 * streamOrientation and mode, and taps on entry icons go to an optional RequestDelegater before
 * falling back to RelatedContentsActivity.
 */
package com.yahoo.mobile.client.android.apactv.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.text.format.DateUtils;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.utils.DateUtil;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuButton;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.favor.LiveFavorView;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton;
import com.yahoo.mobile.client.android.apactv.common.follow.LogFollowEvent;
import com.yahoo.mobile.client.android.apactv.common.view.ConcurrentViewersView;
import com.yahoo.mobile.client.android.apactv.vod.RelatedContentsActivity;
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
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/*
 * Chat page fragment
 * Arguments: "chat_id", "video_orientation" (-1 if absent), "chat_mode"
 */
public class ChatPageFragment extends IChatPageFragment
                              implements AccountHelper.Listener {

    public static final String KEY_CHANNEL_TITLE = "key_channel_title";
    public static final String KEY_CHANNEL_SUMMARY = "key_channel_summary";
    public static final String KEY_CHANNEL_THUMBNAIL = "key_channel_thumbnail";
    private static final String TAG = "ChatPageFragment";

    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use the same
     * strings.
     */
    private static String KEY_CHAT_ID = "chat_id";
    private static String KEY_CHAT_MODE = "chat_mode";
    private static String KEY_VIDEO_ORIENTATION = "video_orientation";

    /**
     * Shared account helper; this fragment registers as its listener in onCreate and unregisters
     * in onDestroy, so login events between those calls reach onLogin.
     */
    private AccountHelper accountHelper;
    private View vGradientBackground;
    private LiveChannelInfoView liveChannelInfoView;
    private FollowButton followButton;
    private LiveFavorView vLiveFavor;
    private MenuButton menuButton;
    private View vDivider;
    private View vUtilContainer;
    private View vEcShopping;
    private View vPoll;
    private View vPromotion;
    private View vPk;
    private View vClosePromotion;
    private TextView tvPromotion;
    private ViewGroup messageContainer;
    private RecyclerView rvMessages;
    private SoftInputLayout softInputLayout;
    private SoftInputController softInputController;
    private LinearLayoutManager layoutManager;
    private ImageView ivExpand;
    private FrameLayout flUserAvatarContainer;
    private AvatarView currentUserAvatar;
    private ImageView ivBadge;
    /**
     * Last non-empty menu list given to enableMenu. It is kept so onViewCreated can bind it once a
     * view exists, when enableMenu ran before the view was created.
     */
    private List<MenuData> menuDatas;

    /* Data fields */
    private int streamOrientation;
    /**
     * Stays -1 until init runs. Only mode 0 turns on the PK, poll, shopping, follow and menu
     * widgets, and mode 1 keeps the input bar INVISIBLE.
     */
    private int mode = -1;
    /**
     * enableExpand is set through setEnableExpand, mostly from resetComponents; expandState
     * records whether the list is currently stretched and drops back to false whenever expanding
     * is turned off.
     */
    private boolean enableExpand = false, expandState = false;
    /**
     * Sent with the PK entry as "pk_title".
     */
    private String videoTitle = "";

    /* Controllers */
    private ChatRoomObserver chatRoomStateTracker;
    /**
     * Null until the first room info arrives. startListening, stopListening and abortControllers
     * all null-check each one, so they can be called before any room data exists.
     */
    private MessagesDataController messagesDataController;
    private CheckInController checkInController;
    private EcShoppingManager ecShoppingManager;
    private PromotionEventObserver promotionEventObserver;
    private PkCheersController pkCheersController;


    /**
     * Key for every controller, log event and favor binding; a different id passed to init tears
     * down the controllers and messages of the old room.
     */
    private String chatId;
    private MessageAdapter messageAdapter;
    /**
     * Also tells whether the first room update has been handled: init sets it back to null on a
     * room change, so the next update rebuilds the controllers.
     */
    private ChatRoomInfo chatRoomInfo;
    /**
     * Latest check-in while in mode 0, null otherwise; it goes to the poll entry in a Bundle and
     * feeds the input bar badge.
     */
    private CheckIn checkIn;
    private long spaceId;
    /**
     * Optional host hook, possibly null; when it returns true for a request, the fragment neither
     * logs nor opens its own screen.
     */
    private RequestDelegater requestDelegater;
    /**
     * Last value pushed by the PK controller. It stays null until the first update, so a PK tap
     * before then sends a null "key_data".
     */
    private PkCheers lastPkCheers;

    /**
     * Input bar callbacks. A failed post shows a toast, and the keyboard is hidden and the event
     * logged in both cases, so a failed send still closes the keyboard.
     */
    private SoftInputController.ICallbacks softInputCallbacks = new SoftInputController.ICallbacks() {
        @Override
        public void inputComplete(String msg) {
            try {
                // The post runs through the room's message controller. This assumes a room update
                // has already created it, and anything thrown lands in the catch below.
                messagesDataController.postMessage(msg, new MessagesDataController.PostMessageCallback() {
                    @Override
                    public void onPostComplete(String s) {
                        if (!isAdded()) {
                            return;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastManager.getInstance().show(getActivity(),
                        com.yahoo.mobile.client.android.livechat.R.string.msg_chat_post_error);
            }

            softInputController.hideSoftInputFromWindow();
            logEvent("Livechatsdk_SubmitChat_Click", null, chatId);
        }

        @Override
        public void inputSticker(String id, String url) {
            try {
                // Same path as text messages, but sends a sticker id and image URL and logs a
                // different event name.
                messagesDataController.postSticker(id, url, new MessagesDataController.PostMessageCallback() {
                    @Override
                    public void onPostComplete(String s) {
                        if (!isAdded()) {
                            return;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastManager.getInstance().show(getActivity(),
                        com.yahoo.mobile.client.android.livechat.R.string.msg_chat_post_error);
            }

            softInputController.hideSoftInputFromWindow();
            logEvent("Livechatsdk_Sticker_Click", null, chatId);
        }

        @Override
        public boolean requestInput() {
            // Returns whatever requestLogIn reports for the host activity, and the input bar uses
            // that answer when it asks whether input may start.
            return accountHelper.requestLogIn(getActivity());
        }

    };

    /**
     * One listener serves the shopping, PK, poll, expand and promotion-close views and picks the
     * branch by view id. Each entry branch offers the request to requestDelegater first.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            int id = v.getId();
            if (id ==  R.id.ivShopping) {
                // The fragment acts only when no delegate is set or the delegate returns false;
                // for example, a delegate returning true for EC_SHOPPING skips both the log and
                // the product screen.
                if (requestDelegater == null ||
                        !requestDelegater.onGetRequest(RequestDelegater.EC_SHOPPING, null)) {
                    logEvent(Yi13nParam.EVENT_TV_VIDEO_LIVE_SHOPPING_ENTRY_CLICK, null, chatId);
                    Intent intent = RelatedContentsActivity.intentForProducts(getContext(), chatId);
                    startActivity(intent);
                }

            } else if (id ==  R.id.ivPk) {
                // The bundle is built before asking the delegate, so the delegate and the fallback
                // activity get the same PK data and title.
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_data", lastPkCheers);
                bundle.putString("pk_title", videoTitle);
                if (requestDelegater == null ||
                        !requestDelegater.onGetRequest(RequestDelegater.PK, bundle)) {
                    logEvent(Yi13nParam.EVENT_TV_VIDEO_LIVE_CHEERS_ENTRY_CLICK, null, chatId);
                    Intent intent = RelatedContentsActivity.intentForPk(getContext(), bundle, chatId);
                    startActivity(intent);
                }
            } else if (id ==  R.id.ivPoll) {
                // Carries the current check-in, which is null when no poll is active.
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_data", checkIn);
                if (requestDelegater == null ||
                        !requestDelegater.onGetRequest(RequestDelegater.POLL, bundle)) {
                    logEvent(Yi13nParam.EVENT_TV_VIDEO_LIVE_CHECKIN_ENTRY_CLICK, null, chatId);
                    Intent intent = RelatedContentsActivity.intentForCheckIn(getContext(), bundle, chatId);
                    startActivity(intent);
                }
            } else if (id == R.id.ivExpand) {
                // Flips the stretched state; setExpandState animates the list height and the
                // arrow.
                setExpandState(!expandState);
            } else if (id == R.id.tvClose) {
                logEvent(Yi13nParam.EVENT_TV_VIDEO_LIVE_MSG_CLOSE_CLICK, null, chatId);
                // Fades the banner out and sets it GONE only when the fade ends. setPromotion
                // looks for a non-VISIBLE banner, so the next promotion fades in again.
                ObjectAnimator animator = ObjectAnimator.ofFloat(vPromotion, "alpha", 1.0f, 0.0f);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        vPromotion.setVisibility(View.GONE);
                    }
                });
                animator.start();
            }
        }
    };

    /**
     * Set on the channel header only in mode 0 by initControllers. It logs an entity click with
     * the channel uuid and does nothing before room info is known.
     */
    private View.OnClickListener channelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            if (chatRoomInfo == null || v.getContext() == null) {
                return;
            }

            LiveChannel channel = chatRoomInfo.getLiveChannel();
            if (channel != null) {
                channel.getAvatar();
                logEvent("entity_click", "tv-channel", channel.getUuid());
            }
        }
    };

    /**
     * Posted from onNewDataLoad to scroll the list toward its end after new messages arrive.
     */
    private Runnable startScrollRunnable = new Runnable() {
        @Override
        public void run() {
            rvMessages.smoothScrollToPosition(messageAdapter.getItemCount());
        }
    };

    /**
     * Receives message batches from MessagesDataController: new messages go to the end of the
     * adapter and older pages to the front.
     */
    private CollectionRemoteDataObserver.CollectionRemoteDataUpdateListener<Message> messageListener =
                                                    new CollectionRemoteDataObserver.CollectionRemoteDataUpdateListener<Message>() {
        // With expanding on, the button is always VISIBLE. With it off, the button is GONE when
        // rows exist and INVISIBLE when the list is empty, so an empty list keeps the button's
        // space.
        private void resetExpandButton() {
            if (messageAdapter.getItemCount() > 0) {
                ivExpand.setVisibility(enableExpand ? View.VISIBLE : View.GONE);
            } else {
                ivExpand.setVisibility(enableExpand ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public void onNewDataLoad(List<Message> data) {
            messageAdapter.addAll(data);
            resetExpandButton();
            // The pending scroll is removed before posting again, so a burst of loads less than
            // 500 ms apart ends in a single scroll after the last one.
            rvMessages.removeCallbacks(startScrollRunnable);
            rvMessages.postDelayed(startScrollRunnable, 500);
        }

        @Override
        public void onPreDataLoad(List<Message> data) {
            resetExpandButton();
            // Older messages go in at index 0 with no scroll, so the reader's position in the list
            // is not jumped to the end.
            messageAdapter.prePend(data);
        }

        @Override
        public void onDataUpdate(Message data) {

        }
    };

    /**
     * Room info listener. The first update after init builds the controllers, and later updates
     * only replace chatRoomInfo, refresh input visibility and re-anchor the favor view.
     */
    private DataObserver.DataUpdateListener<ChatRoomInfo> chatRoomInfoDataUpdateListener =
                                            new DataObserver.DataUpdateListener<ChatRoomInfo>() {
        @Override
        public void onDataUpdate(ChatRoomInfo data) {
            // Updates can arrive after the fragment has left its activity; views and resources are
            // not touched then.
            if (!isAdded()) {
                return;
            }

            if (chatRoomInfo == null) {
                initControllers(data);
                // Controllers built here missed onResume's startListening, so they are started now
                // if the fragment is already resumed; otherwise the next onResume starts them.
                if (isResumed()) {
                    startListening();
                }
            }
            chatRoomInfo = data;

            Log.d(TAG, "onDataUpdate endtime = " + chatRoomInfo.getEndTime());
            // Disable input after chat room is closed, for chatroom only
            if (mode == 1) {
                // Mode 1 keeps the input hidden but still in the layout, so invalidateViews can
                // still anchor the favor view above it.
                softInputLayout.setVisibility(View.INVISIBLE);
                vLiveFavor.setEnabled(true);
            } else {
                // Input is shown only while the room's end time is 0; any other value hides it
                // with GONE.
                enableInputs(chatRoomInfo.getEndTime() == 0);
            }

            // Input visibility may have changed, so the favor view's anchor has to be worked out
            // again.
            invalidateViews();
        }
    };


    private DataObserver.DataUpdateListener<CheckIn> checkInUpdateListener = new DataObserver.DataUpdateListener<CheckIn>() {
        @Override
        public void onDataUpdate(CheckIn checkIn) {
            // Check-in pushes take the same path as room updates, which shows, updates or removes
            // the poll entry.
            resetCheckIn(checkIn);
        }
    };

    private CheckInController.CheckInChangeListener optionChangeListener = new CheckInController.CheckInChangeListener() {
        @Override
        public void onOptionChanged(int previousSelected, int selected) {
            // Updates the badge from the held check-in and copies the new selection into the
            // room's own check-in, so a later room update passed to resetCheckIn carries the same
            // choice.
            resetCheckInBadge(checkIn.getSelectedOption());
            CheckIn checkInFromRoom = chatRoomInfo.getCheckIn();
            if (checkInFromRoom != null) {
                Log.d(TAG, "onDataUpdate onOptionChanged size = " + checkInFromRoom.getOptions().size() + " selected = " + selected);
                checkInFromRoom.setSelected(selected);
            }
        }
    };

    public ChatPageFragment() {
        // Required empty public constructor
    }

    /**
     * Makes a fragment with no arguments: onCreate skips init, so nothing listens until the host
     * calls init.
     */
    @SuppressWarnings("unused")
    public static ChatPageFragment newInstance() {
        ChatPageFragment fragment = new ChatPageFragment();

        return fragment;
    }

    /**
     * Packs the three arguments that onCreate hands to init.
     */
    public static ChatPageFragment newInstance(String chatId, @StreamOrientation int orientation,
                                               @ChatMode int chatMode) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHAT_ID, chatId);
        bundle.putInt(KEY_VIDEO_ORIENTATION, orientation);
        bundle.putInt(KEY_CHAT_MODE, chatMode);

        ChatPageFragment fragment = new ChatPageFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing orientation defaults to -1, which resetComponents handles like any value
            // other than 1.
            init(arguments.getString(KEY_CHAT_ID, null), arguments.getInt(KEY_VIDEO_ORIENTATION, -1),
                    arguments.getInt(KEY_CHAT_MODE));
        }
        // Made after init has run, which is why init checks messageAdapter for null. Keeping it as
        // a field lets it outlive view re-creation.
        messageAdapter = new MessageAdapter(this);
        accountHelper = AccountHelper.getInstance();
        accountHelper.addListener(this);
        // Creates the ChatLoginHelper view model scoped to this fragment; the returned instance is
        // not kept here.
        initChatLoginHelper();
        // Space id used for every event sent through logEvent.
        spaceId = SpaceIdUtils.getSpaceId("spaceIdLiveChat");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_chat, container, false);
        messageContainer = (ViewGroup) view.findViewById(R.id.ll_message_container);
        ivExpand = (ImageView) view.findViewById(R.id.ivExpand);
        ivExpand.setOnClickListener(onClickListener);

        rvMessages = (RecyclerView) view.findViewById(R.id.rvMessages);
        rvMessages.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Adds a bottom gap under every message row, read from the chat_message_offset dimension.
        // No gap is applied while the fragment has no context.
        rvMessages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                Context context = getContext();
                if (context != null) {
                    outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.chat_message_offset);
                }
            }
        });
        // On ACTION_UP it forwards a click to the container when the press lasted no longer than
        // the tap timeout or the list cannot scroll. Returning false still lets the RecyclerView
        // scroll.
        rvMessages.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // canScroll is false when the first and last visible rows are also fully visible;
                // for example, rows 0 to 4 all fully on screen give canScroll false, and any
                // release forwards a click.
                boolean canScroll = !(layoutManager.findFirstCompletelyVisibleItemPosition() ==
                        layoutManager.findFirstVisibleItemPosition() &&
                        layoutManager.findLastVisibleItemPosition() ==
                                layoutManager.findLastCompletelyVisibleItemPosition());
                Log.d(TAG, "onTouch event = " + event.getAction() + " downTime = " + (event.getEventTime() - event.getDownTime()));
                Log.d(TAG, "onTouch FirstCompletelyVisibleItemPosition - " + layoutManager.findFirstCompletelyVisibleItemPosition() + " canScrollVertically = " + canScroll);
                if (MotionEvent.ACTION_UP == event.getAction() &&
                        (
                                (event.getEventTime() - event.getDownTime() <= ViewConfiguration.getTapTimeout()) ||
                                        !canScroll
                        )) {
                    container.performClick();
                }
                return false;

            }
        });

        rvMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops with row 0 or 1 fully visible, older messages are
                // requested. The null check covers the time before the first room update.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        layoutManager.findFirstCompletelyVisibleItemPosition() <= 1 &&
                        messagesDataController != null) {
                    messagesDataController.fetchPreMessages();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Re-applies the stored expand flag now that rvMessages exists; before this,
        // setEnableExpand only stored the flag.
        setEnableExpand(enableExpand);
        vEcShopping = view.findViewById(R.id.ivShopping);
        vEcShopping.setOnClickListener(onClickListener);
        vEcShopping.setVisibility(View.GONE);
        menuButton = (MenuButton) view.findViewById(R.id.menu_button);
        vDivider = view.findViewById(R.id.divider);
        vUtilContainer = view.findViewById(R.id.ll_utils_container);
        vLiveFavor = (LiveFavorView) view.findViewById(R.id.ll_favorContainer);
        vPk = view.findViewById(R.id.ivPk);
        vPk.setOnClickListener(onClickListener);
        vPoll = view.findViewById(R.id.ivPoll);
        vPoll.setOnClickListener(onClickListener);
        vPoll.setVisibility(View.GONE);
        vPromotion = view.findViewById(R.id.ll_promotion);
        vClosePromotion = vPromotion.findViewById(R.id.tvClose);
        vClosePromotion.setOnClickListener(onClickListener);
        tvPromotion = (TextView) vPromotion.findViewById(R.id.tvPromotion);
        vPromotion.setVisibility(View.GONE);

        liveChannelInfoView = (LiveChannelInfoView) view.findViewById(R.id.live_channel_info);
        vGradientBackground = view.findViewById(R.id.vGradientBackground);
        followButton = (FollowButton) liveChannelInfoView.findViewById(R.id.btn_follow);

        // When the view is re-created for a room already known, this re-binds the header, follow
        // button and check-in views; it returns at once when chatRoomInfo is still null.
        initControllers(chatRoomInfo);

        // The touch and scroll listeners above read layoutManager only when events arrive, after
        // this assignment.
        rvMessages.setLayoutManager(layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        rvMessages.setAdapter(messageAdapter);

        softInputLayout = (SoftInputLayout) view.findViewById(R.id.input_container);
        // Needs softInputLayout, found just above, and reads chatRoomInfo and mode to choose the
        // bar's first visibility.
        initSoftInputController();

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout depends on device orientation, so a rotation handled in place re-runs the
        // same layout pass as view creation.
        resetComponents(newConfig.orientation);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // resetComponents does nothing without a view, so the layout pass made during init in
        // onCreate is redone here. Any menu stored earlier is then bound.
        resetComponents(getResources().getConfiguration().orientation);
        enableMenu(menuDatas);
    }

    @Override
    public void onResume() {
        // Listening starts only here and in the room-update path, so controllers made while paused
        // wait for this call.
        super.onResume();
        // Start listening after everything is inited
        startListening();

        Yi13nUtil.logScreenView(Yi13nParam.SCREEN_NAME_LIVE_CHAT, true,
                SpaceIdUtils.getSpaceId("spaceIdLiveChat"), getScreenViewParam());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the tracker too, so room updates also pause while the fragment is not resumed.
        stopListening();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Aborts the controllers for good and unregisters the account listener registered in
        // onCreate.
        abortControllers();
        accountHelper.removeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the follow button's state along with the view; the next onCreateView calls
        // setup on it again through initControllers.
        followButton.clear();
    }

    /**
     * A login that happens while the fragment lives re-binds the input bar avatar to the new
     * account.
     */
    @Override
    public void onLogin(String uuid) {
        onLoginInner();
    }

    @Override
    public void onLogout() {

    }


    /**
     * A null or empty list hides the menu button and keeps any earlier menuDatas. A non-empty list
     * is stored first and bound only once a view exists, anchored to the fragment's root view.
     */
    public void enableMenu(List<MenuData> data) {
        if (data == null || data.size() == 0) {
            if (menuButton != null) {
                menuButton.setVisibility(View.GONE);
            }
            return;
        }

        menuDatas = data;
        View anchor =  getView();
        if (anchor == null) {
            return;
        }

        // The visibility read before bind is written back after it, so the choice made by
        // resetComponents from mode and orientation stays.
        int oldState = menuButton.getVisibility();
        menuButton.bind(data, anchor);
        menuButton.setVisibility(oldState);
    }

    /**
     * Does nothing before the view exists. Hiding uses GONE, so invalidateViews stops anchoring
     * the favor view above the input bar.
     */
    public void enableInputs(boolean enable) {
        if (getView() == null) {
            return;
        }

        softInputLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
        invalidateViews();
    }

    @Override
    public void init(@Nullable String chatId, @StreamOrientation int orientation, @ChatMode int mode) {
        if (chatId == null) {
            return;
        }
        boolean roomChanged = !chatId.equals(this.chatId);

        this.chatId = chatId;
        this.streamOrientation = orientation;
        this.mode = mode;

        // The old tracker and controllers are stopped before anything is replaced, so none keeps
        // running detached from this fragment.
        stopListening();
        if (roomChanged) {
            // A new room: the old controllers are aborted and dropped, room info is cleared so the
            // next room update rebuilds everything, and the visible messages are emptied.
            abortControllers();
            messagesDataController = null;
            checkInController = null;
            ecShoppingManager = null;
            promotionEventObserver = null;
            pkCheersController = null;
            chatRoomInfo = null;
            if (messageAdapter != null) {
                messageAdapter.messages.clear();
                messageAdapter.notifyDataSetChanged();
            }
        }
        // The old tracker loses its listener, so a late update from the previous room cannot reach
        // chatRoomInfoDataUpdateListener.
        if (chatRoomStateTracker != null) {
            chatRoomStateTracker.setDataUpdateListener(null);
        }
        // A fresh tracker is made on each init call, even for the same chat id; it starts only if
        // the fragment is already resumed, otherwise onResume starts it.
        chatRoomStateTracker = new ChatRoomObserver(this.chatId);
        chatRoomStateTracker.setDataUpdateListener(chatRoomInfoDataUpdateListener); // start listening after everything is ready
        if (isResumed()) {
            startListening();
        }

        // Re-applies the layout for the new mode and orientation; resetComponents returns at once
        // when no view exists yet, as in onCreate.
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        resetComponents(config.orientation);
    }

    /**
     * Set by the host to take over the shopping, PK and poll entries; pass null to go back to the
     * built-in screens.
     */
    public void setRequestDelegater(RequestDelegater requestDelegater) {
        this.requestDelegater = requestDelegater;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    /**
     * Runs from onDestroy, and from init when the chat id changes. Unlike stopListening it leaves
     * the chat room tracker alone.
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
     * Builds the per-room controllers from the room info; does nothing for null, which happens
     * when onCreateView runs before the first room update. Controllers that are null-checked are
     * built once per chat id, but a widget of type 1 makes a fresh PkCheersController on every
     * call, replacing the previous field value without stopping it.
     */
    private void initControllers(ChatRoomInfo data) {
        if (data == null) {
            return;
        }
        if (messagesDataController == null) {
            // Made once per room, since init nulls it on a room change; its batches go to
            // messageListener.
            messagesDataController = new MessagesDataController(data);
            messagesDataController.setDataChangeListener(messageListener);
        }

        IWidget widget = data.getWidget();
        // Widgets are read only in mode 0. Type 1 makes a PK controller that keeps the latest
        // cheers in lastPkCheers and shows the PK entry; type 0 does nothing.
        if (widget != null && mode == 0) {
            switch (widget.getWidgetType()) {
                case 0:
                    break;
                case 1:
                    pkCheersController = new PkCheersController(chatId);
                    pkCheersController.setDataUpdateListener(new DataObserver.DataUpdateListener<PkCheers>() {
                        @Override
                        public void onDataUpdate(PkCheers data) {
                            lastPkCheers = data;
                        }
                    });
                    vPk.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Passes the room's current check-in, which may be null, so the poll entry appears or goes
        // away with each room update.
        resetCheckIn(data.getCheckIn());

        if (ecShoppingManager == null) {
            // Made once per room with the room id. The shopping icon stays GONE until
            // onProductsReady, which shows it only in mode 0 and then re-anchors the favor view.
            ecShoppingManager = new EcShoppingManager(getContext(), data.getId());
            ecShoppingManager.setStateChangeListener(new EcShoppingManager.StateChangeListener() {
                @Override
                public void onAddNewProducts(Product product) {

                }

                @Override
                public void onProductsReady() {
                    if (mode == 0) {
                        vEcShopping.setVisibility(View.VISIBLE);
                        invalidateViews();
                    }
                }
            });

            vEcShopping.setVisibility(View.GONE);
        }

        // With a channel present, the header gets the avatar, title and an empty third value, and
        // the viewer count is bound to the chat id. Mode 0 adds the header click and a follow
        // button tied to the channel uuid.
        LiveChannel channel = data.getLiveChannel();
        if (channel != null) {
            liveChannelInfoView.bind(channel.getAvatar(), channel.getTitle(), "");
            ConcurrentViewersView followers = (ConcurrentViewersView) liveChannelInfoView.findViewById(R.id.live_followers);
            followers.setFormatNumber(false);
            followers.bind(chatId);
            if (mode == 0) {
                liveChannelInfoView.setOnClickListener(channelClickListener);

                followButton.setup(channel.getUuid(), "tv-channel", null);
                followButton.setLogFollow(new LogFollowEvent("tv-channel", spaceId, Yi13nParam.SCREEN_NAME_LIVE_CHAT));
                followButton.setVisibility(View.VISIBLE);
            } else {
                liveChannelInfoView.setOnClickListener(null);
                followButton.setVisibility(View.GONE);
            }
        }

        // Made once per room; each promotion message it delivers replaces the banner text through
        // setPromotion.
        if (promotionEventObserver == null) {
            promotionEventObserver = new PromotionEventObserver(data.getId());
            promotionEventObserver.setDataUpdateListener(new DataObserver.DataUpdateListener<Message>() {
                @Override
                public void onDataUpdate(Message data) {
                    setPromotion(data);
                }
            });
        }
    }

    /**
     * Styles the input bar, gives it a theme with a transparent input background and plain text
     * input, and puts the user avatar in its start slot. The avatar shows the account when logged
     * in and empty values otherwise.
     */
    private void initSoftInputController() {
        softInputLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_chat_input));
        int padding = DisplayUtils.toPixels(getContext(), 6);
        softInputLayout.setPadding(padding, 0, padding, 0);
        softInputLayout.setElevation(getResources().getDimensionPixelSize(R.dimen.page_chat_elevation));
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
        flUserAvatarContainer = (FrameLayout) View.inflate(getContext(), R.layout.chat_user_avatar_container, null);
        currentUserAvatar =  flUserAvatarContainer.findViewById(R.id.avatar);
        ivBadge = flUserAvatarContainer.findViewById(R.id.ivBadge);

        int avatarSize = getResources().getDimensionPixelSize(R.dimen.tv_chat_checkin_avatar_size);
        currentUserAvatar.setDiameter(avatarSize);
        if (account != null) {
            onLoginInner();
        } else {
            currentUserAvatar.bind("", "", "");
        }

        // Starts as an avatarSize square; resetCheckInBadge widens this slot when a check-in
        // option is selected.
        softInputLayout.setCustomStartView(flUserAvatarContainer, avatarSize, avatarSize);

        // Mode 1 hides the bar but keeps its space. Otherwise it shows only for a known room whose
        // end time is 0, so before the first room update it is GONE until the room listener calls
        // enableInputs.
        if (mode == 1) {
            softInputLayout.setVisibility(View.INVISIBLE);
        } else {
            softInputLayout.setVisibility(chatRoomInfo != null && chatRoomInfo.getEndTime() == 0 ?
                    View.VISIBLE : View.GONE);
        }
    }

    /**
     * chatRoomStateTracker is null until init has set a chat id; onResume reaches this even when
     * the arguments held no chat id.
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
     * Mirrors startListening over the same six objects, the tracker included. Stopped controllers
     * are kept for the next start, unlike abortControllers, which ends them.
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
     * Shows the utility row when any of the PK, poll or shopping icons is visible, then places the
     * favor view above the utility row, above the input bar when that is not GONE, or with no
     * ABOVE rule at all.
     */
    private void invalidateViews() {
        if (vPk.getVisibility() == View.VISIBLE ||
                vPoll.getVisibility() == View.VISIBLE ||
                vEcShopping.getVisibility() == View.VISIBLE) {
            vUtilContainer.setVisibility(View.VISIBLE);
        } else {
            vUtilContainer.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vLiveFavor.getLayoutParams();
        // The old ABOVE rule is cleared first so a stale anchor is not left behind; for example,
        // with all icons hidden and input GONE, the favor view ends up with no ABOVE rule.
        params.removeRule(RelativeLayout.ABOVE);
        if (vUtilContainer.getVisibility() == View.VISIBLE) {
            params.addRule(RelativeLayout.ABOVE, vUtilContainer.getId());
        } else if (softInputLayout.getVisibility() != View.GONE) {
            params.addRule(RelativeLayout.ABOVE, softInputLayout.getId());
        }
        vLiveFavor.setLayoutParams(params);
    }

    /**
     * The flag is stored even before the list exists, and onCreateView applies it later. Enabled
     * gives the list the fixed chat box height; disabled makes it fill its parent and hides and
     * resets the arrow.
     */
    private void setEnableExpand(boolean enableExpand) {
        this.enableExpand = enableExpand;
        if (rvMessages == null) {
            return;
        }

        ViewGroup.LayoutParams params = rvMessages.getLayoutParams();
        if (enableExpand) {
            params.height = getResources().getDimensionPixelSize(R.dimen.chat_box_height);
            // The arrow is hidden but keeps its space while the list is empty, as in
            // resetExpandButton.
            ivExpand.setVisibility(messageAdapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ivExpand.setVisibility(View.GONE);
            /* Reset expand button */
            ivExpand.setRotation(0f);
            expandState = false;
        }
        rvMessages.setLayoutParams(params);
    }

    /**
     * Expanding animates the list from its current height to the container height minus the
     * arrow's height, for example 800 − 40 = 760 px; collapsing animates back to chat_box_height.
     * The arrow turns between 0° and 180° at the same time.
     */
    private void setExpandState(boolean expand) {
        if (expandState != expand) {
            int oldHeight = rvMessages.getHeight();
            ValueAnimator animator = new ValueAnimator();
            if (expand) {
                animator.setIntValues(oldHeight, messageContainer.getHeight() - ivExpand.getHeight());
            } else {
                animator.setIntValues(oldHeight, getResources().getDimensionPixelOffset(R.dimen.chat_box_height));
            }

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = rvMessages.getLayoutParams();
                    // Each frame writes the animated value into the list's layout params, so the
                    // height changes live during the animation.
                    params.height = (int) animation.getAnimatedValue();
                    rvMessages.setLayoutParams(params);
                }
            });

            float oldRotation = expand ? 0 : 180;
            float newRotation = !expand ? 0 : 180;
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(ivExpand, "rotation", oldRotation, newRotation);

            animator.start();
            rotateAnimator.start();
        }

        // The flag is written even when nothing changed, so repeating the same value has no
        // effect.
        expandState = expand;
    }

    /**
     * Applies one text colour to the channel header and the favor counter, which resetComponents
     * switches between white and a dark title colour.
     */
    private void setTextColor(int color) {
        liveChannelInfoView.setTextColor(color);
        vLiveFavor.setNumTextColor(color);
    }

    private void initChatLoginHelper() {
        // Fetching the view model through the provider creates it scoped to this fragment.
        new ViewModelProvider(this).get(ChatLoginHelper.class);
    }

    /**
     * Does nothing until initSoftInputController has made the avatar view. After that it binds the
     * avatar to the current account's image, GUID and display name.
     */
    private void onLoginInner() {
        if (currentUserAvatar == null) {
            return;
        }

        IAccount account = accountHelper.getAccount();
        currentUserAvatar.bind(account.getImageUri(), account.getGUID(), account.getDisplayName());
    }

    /**
     * Called with each room or check-in update. A non-null check-in in mode 0 shows the poll entry
     * and badge and creates the controller once, starting it at once if the fragment is already
     * resumed. Anything else hides both and aborts and drops the controller.
     * The adapter is always given the check-in so message rows can show option icons.
     */
    private void resetCheckIn(CheckIn checkIn) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        messageAdapter.setCheckIn(checkIn);

        if (checkIn != null && mode == 0) {
            this.checkIn = checkIn;
            vPoll.setVisibility(View.VISIBLE);
            resetCheckInBadge(checkIn.getSelectedOption());
            if (checkInController == null) {
                checkInController  = new CheckInController(context, checkIn);
                checkInController.setDataUpdateListener(checkInUpdateListener);
                checkInController.setCheckInChangeListener(optionChangeListener);

                if (isResumed()) {
                    checkInController.start();
                }
            }
        } else {
            this.checkIn = null;
            ivBadge.setVisibility(View.GONE);
            vPoll.setVisibility(View.GONE);
            if (checkInController != null) {
                checkInController.abort();
            }
            checkInController = null;
        }
    }

    /**
     * With no selected option the badge hides and the start slot is a square of the avatar size.
     * With an option, the badge loads its circle-cropped icon and the slot widens to the avatar
     * container width at the same height, leaving room for the badge.
     */
    private void resetCheckInBadge(CheckIn.Option option) {
        Resources res = getResources();

        int checkInAvatarSize = res.getDimensionPixelSize(R.dimen.tv_chat_checkin_avatar_size);
        int checkInAvatarContainer = res.getDimensionPixelSize(R.dimen.tv_chat_avatar_container_width);
        if (option == null) {
            ivBadge.setVisibility(View.GONE);
            softInputLayout.setCustomStartView(flUserAvatarContainer, checkInAvatarSize, checkInAvatarSize);
        } else {
            ivBadge.setVisibility(View.VISIBLE);
            ImageLoader.load(option.getIconUrl())
                    .asBitmap()
                    .circleCrop()
                    .keepAllDiskCache()
                    .into(ivBadge);

            softInputLayout.setCustomStartView(flUserAvatarContainer, checkInAvatarContainer, checkInAvatarSize);
        }
    }

    /**
     * Web links are made clickable only when the message GUID equals the editor GUID from the chat
     * string resources; other senders' text is not linkified.
     */
    private void setPromotion(Message data) {
        if (getString(com.yahoo.mobile.client.android.livechat.R.string.livchat_guid_editor).equals(data.getGuid())) {
            tvPromotion.setLinksClickable(true);
            tvPromotion.setAutoLinkMask(Linkify.WEB_URLS);
        } else {
            tvPromotion.setAutoLinkMask(0);
            tvPromotion.setLinksClickable(false);
        }
        tvPromotion.setText(data.getText());
        LinkifyUtils.replaceSpan(tvPromotion);
        // A single-line marquee scrolls only while the TextView is selected, hence
        // setSelected(true) after setting the ellipsize mode.
        tvPromotion.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvPromotion.setSingleLine();
        tvPromotion.setSelected(true);

        // A banner already on screen only changes its text; a hidden one is made visible at alpha
        // 0 and faded in.
        if (vPromotion.getVisibility() != View.VISIBLE) {
            vPromotion.setVisibility(View.VISIBLE);
            vPromotion.setAlpha(0);
            ObjectAnimator animator = ObjectAnimator.ofFloat(vPromotion, "alpha", 0, 1);
            animator.start();
        }
    }

    /**
     * Lays out views for device orientation and streamOrientation. Portrait with streamOrientation
     * other than 1, such as the default −1, gets a fixed-height list, gradient, light icons and
     * expand. Portrait with 1 gets dark text, a divider and no menu. Landscape with 1 gets
     * gradient and light icons, and landscape with any other value gets dark text and a divider.
     */
    private void resetComponents(int orientation) {
        if (getView() == null) {
            return;
        }

        // Mode decides the follow button here too, so rotation does not bring it back in mode 1.
        followButton.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        vLiveFavor.bind(chatId);
        vLiveFavor.enableAction(true);
        ViewGroup.LayoutParams layoutParams = messageContainer.getLayoutParams();
        LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams) rvMessages.getLayoutParams();
        // Starts from fill-parent, and the portrait case overrides it; setEnableExpand at the end
        // then sets the height again to match the expand choice.
        messageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        Resources res = getResources();

        int color = Color.WHITE;
        // The menu starts visible only in mode 0; portrait with streamOrientation 1 hides it in
        // any mode.
        int menuVisibility = mode == 0 ? View.VISIBLE : View.GONE;
        int dividerVisibility = View.GONE;
        boolean expand = false;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            if (streamOrientation != 1) {
                messageParams.height = res.getDimensionPixelSize(R.dimen.chat_box_height);
                vGradientBackground.setVisibility(View.VISIBLE);
                menuButton.setIcon(R.drawable.icon_more);
                expand = true;
            } else {
                color = ContextCompat.getColor(getContext(), R.color.title_dark);
                vGradientBackground.setVisibility(View.GONE);
                menuButton.setIcon(R.drawable.icon_more_black);
                menuVisibility = View.GONE;
                dividerVisibility = View.VISIBLE;
            }
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            if (streamOrientation == 1) {
                vGradientBackground.setVisibility(View.VISIBLE);
                menuButton.setIcon(R.drawable.icon_more);
            } else {
                color = ContextCompat.getColor(getContext(), R.color.title_dark);
                vGradientBackground.setVisibility(View.GONE);
                menuButton.setIcon(R.drawable.icon_more_black);
                dividerVisibility = View.VISIBLE;
            }
        }
        messageContainer.setLayoutParams(layoutParams);
        rvMessages.setLayoutParams(messageParams);
        vDivider.setVisibility(dividerVisibility);
        menuButton.setVisibility(menuVisibility);
        setTextColor(color);
        // Turning expand off here also resets expandState and the arrow, so a rotation collapses
        // any stretched list.
        setEnableExpand(expand);
    }

    /**
     * Every event carries the live chat screen name; type and entity id are added only when
     * non-null, as the PSTAID key for the id.
     */
    private void logEvent(String event, String entType, String entId) {
        HashMap<String, String> param = new HashMap<>();
        param.put(Yi13nParam.SCREEN_NAME, Yi13nParam.SCREEN_NAME_LIVE_CHAT);
        if (entType != null) {
            param.put(Yi13nParam.TYPE, entType);
        }
        if (entId != null) {
            param.put(Yi13nParam.PSTAID, entId);
        }

        Yi13nUtil.logEvent(event, spaceId, param);
    }

    /**
     * Screen view sections for onResume: a fixed "live_chat" section and a subsection carrying the
     * chat id, for example "live_chat_abc" for chat id "abc".
     */
    private Map<String, String> getScreenViewParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put("prod_sec", "live_chat");
        param.put("prod_subsec", "live_chat_" + chatId);
        return param;
    }

    /**
     * Host hook for the three entry icons. The bundle is null for EC_SHOPPING and carries
     * "key_data" for POLL and PK, plus "pk_title" for PK. Returning true means the host handled
     * the request.
     */
    public interface RequestDelegater {
        int EC_SHOPPING = 0;
        int POLL = 1;
        int PK = 2;

        /**
         * Has no elements and is kept only in source, so it marks the parameter without checking
         * the value passed.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Request {

        }

        boolean onGetRequest(@Request int requestCode, Bundle bundle);
    }


    /**
     * Holds the loaded messages in order, oldest first, and tells the RecyclerView exactly which
     * range changed. The check-in it holds decides the option icon drawn beside each message.
     */
    private class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<Message> messages;
        private Fragment parentFragment;
        private CheckIn checkIn;

        public MessageAdapter(Fragment parent) {
            messages = new ArrayList<>();
            parentFragment = parent;
        }

        /**
         * Appends one message and notifies a single insert at the old size.
         */
        public void add(Message message) {
            int start = messages.size();
            this.messages.add(message);
            notifyItemRangeInserted(start, 1);
        }

        /**
         * The start index is read before adding; for example, 10 held messages plus a batch of 3
         * notifies an insert of 3 at position 10.
         */
        public void addAll(List<Message> messages) {
            int start = this.messages.size();
            this.messages.addAll(messages);
            notifyItemRangeInserted(start, messages.size());
        }

        /**
         * Inserts the batch at index 0, shifting existing rows down by the batch size, and
         * notifies that range.
         */
        public void prePend(List<Message> messages) {
            this.messages.addAll(0, messages);
            notifyItemRangeInserted(0, messages.size());
        }

        /**
         * Sends no notification, so rows already on screen show new option icons only when they
         * are bound again.
         */
        public void setCheckIn(CheckIn checkIn) {
            this.checkIn = checkIn;
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Binds avatar, name, text and time for every row. Sticker messages from users hide
            // the text, and other messages hide it only when it is empty.
            Message message = messages.get(position);

            holder.avatarView.bind(message.getImage(), message.getGuid(), message.getName());
            holder.tvUser.setText(message.getName());
            holder.tvMessage.setText(message.getText());
            if (message.isUserSticker()) {
                // User stickers hide the message text
                holder.tvMessage.setVisibility(View.GONE);
            } else {
                holder.tvMessage.setVisibility(StringUtils.isEmpty(message.getText()) ? View.GONE :
                        View.VISIBLE);
            }

            // A non-empty sticker source shows the sticker image; it is loaded only while the
            // fragment has an activity, so a detached fragment leaves the view without loading it.
            if (!StringUtils.isEmpty(message.getStickerSrc())) {
                holder.ivSticker.setVisibility(View.VISIBLE);
                if (parentFragment != null && parentFragment.getActivity() != null) {
                    ImageLoader.load(message.getStickerSrc()).into(holder.ivSticker);
                }
            } else {
                holder.ivSticker.setVisibility(View.GONE);
            }

            // The option icon comes from the check-in option whose id matches the message's option
            // id; a missing check-in, option or URL hides the icon.
            Context context = holder.itemView.getContext();
            String checkInOptionIconUrl = null;
            if (checkIn != null) {
                CheckIn.Option option =  checkIn.getOption(message.getCheckInOptionId());
                if (option != null) {
                    checkInOptionIconUrl = option.getIconUrl();
                }
            }

            if (TextUtils.isEmpty(checkInOptionIconUrl)) {
                holder.ivCheckInOption.setVisibility(View.GONE);
            } else {
                holder.ivCheckInOption.setVisibility(View.VISIBLE);
                if (parentFragment != null && parentFragment.getActivity() != null) {
                    ImageLoader.load(checkInOptionIconUrl)
                            .asBitmap()
                            .circleCrop()
                            .keepAllDiskCache()
                            .into(holder.ivCheckInOption);
                }
            }

            // Time is shown relative to now with a 1000 ms minimum resolution, a one-week
            // transition and abbreviated relative wording.
            holder.tvTime.setText(DateUtil.getRelativeDateTimeString(context, message.getTime(),
                    1000L, DateUtils.WEEK_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the inflater ignores the row root's layout attributes
            // and the RecyclerView supplies layout params.
            View view = View.inflate(parent.getContext(), R.layout.view_message, null);
            return new ViewHolder(view);
        }
    }

    /**
     * Caches each row's child views once at creation; the avatar diameter is 16 dp converted to
     * pixels for the row's display.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        AvatarView avatarView;
        TextView tvUser;
        TextView tvMessage;
        ImageView ivSticker;
        ImageView ivCheckInOption;
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);

            avatarView = (AvatarView) itemView.findViewById(R.id.avatar);
            avatarView.setDiameter(DisplayUtils.toPixels(itemView.getContext(), 16));
            tvUser = (TextView) itemView.findViewById(R.id.tvUser);
            tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
            ivSticker = (ImageView) itemView.findViewById(R.id.ivSticker);
            ivCheckInOption = (ImageView) itemView.findViewById(R.id.ivCheckInOption);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        }
    }
}
