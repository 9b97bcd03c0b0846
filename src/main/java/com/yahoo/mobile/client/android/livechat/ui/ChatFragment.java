/*
 * Runs the UI for one live chat room as a fragment. onCreate reads the room, theme, title and
 * parent space id from the arguments, then builds the message adapter, the widget and check-in
 * presenters, the shopping manager, the product overlay and three observers. onCreateView and
 * onViewCreated then attach views to them. Observers start in onResume and stop in onStop, and
 * their callbacks feed the adapter, the promotion banner, the input area and the cart button.
 * setCurrent lets a host mark this page as the one on screen, which gates the check-in dialog,
 * tooltips, the product overlay and the shopping manager. A static map keeps the shopping manager
 * across fragment recreation.
 */
package com.yahoo.mobile.client.android.livechat.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.livechat.R;
import com.yahoo.mobile.client.android.livechat.core.ChatRoomObserver;
import com.yahoo.mobile.client.android.livechat.core.CollectionRemoteDataObserver;
import com.yahoo.mobile.client.android.livechat.core.DataObserver;
import com.yahoo.mobile.client.android.livechat.core.EcShoppingManager;
import com.yahoo.mobile.client.android.livechat.core.LiveChat;
import com.yahoo.mobile.client.android.livechat.core.MessagesDataController;
import com.yahoo.mobile.client.android.livechat.core.PromotionEventObserver;
import com.yahoo.mobile.client.android.livechat.core.model.ec.Product;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.ChatRoomInfo;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.CheckIn;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.Message;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.ModerationType;
import com.yahoo.mobile.client.android.livechat.core.store.SharedStore;
import com.yahoo.mobile.client.android.livechat.core.tracking.TrackingManager;
import com.yahoo.mobile.client.android.livechat.core.user.UserInfo;
import com.yahoo.mobile.client.android.livechat.ui.softInput.SoftInputController;
import com.yahoo.mobile.client.android.livechat.ui.softInput.SoftInputLayout;
import com.yahoo.mobile.client.android.livechat.ui.theme.ChatTheme;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.livechat.ui.util.LinkifyUtils;
import com.yahoo.mobile.client.android.livechat.ui.view.AvatarView;
import com.yahoo.mobile.client.android.livechat.ui.view.ChatMessageRowView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements its collaborators' listener interfaces itself, so several public methods below are
 * callbacks from objects this fragment registers with in onCreate, not calls from the host.
 */
public class ChatFragment extends Fragment implements CheckInUiPresenter.CheckInChangeListener,
        EcShoppingManager.StateChangeListener,
        CollectionRemoteDataObserver.CollectionRemoteDataUpdateListener<Message>,
        IUiPresenter.IPresenterController {

    /**
     * Source-only retention, so the check applies to annotated int parameters at build time and
     * nothing is kept at runtime; only LIGHT and DARK are accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LIGHT, DARK})
    public @interface Theme {
    }

    public static final int LIGHT = 0;
    public static final int DARK = 1;

    private static final String URI_FETCH_LIVE_MESSAGES = "lives/%s/messages";
    /**
     * Keys into the arguments bundle. KEY_SHOW_CART_DOT and KEY_STREAM_INFO are also written back
     * at runtime, so the cart dot state and the latest room info go with the arguments when the
     * fragment is recreated.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_STREAM_INFO = "key_streaming_info";
    /**
     * Serves both as the SharedStore flag that initList checks before building a tooltip tracker
     * and as the key handed to TipDialogFragment.Options.
     */
    private static final String KEY_CHAT_USERTAG_TIP_DISPLAYED = "channel_usertag_tip_displayed";
    private static final String KEY_THEME = "key_theme";
    private static final String KEY_SHOW_CART_DOT = "key_show_cart_dot";
    private static final String KEY_PARENT_SPACE_ID = "key_parent_spaceid";
    /**
     * Shared across all instances and keyed by "<room path>/shopping". It holds managers between
     * onSaveInstanceState and the next onCreate for the same room, or until the saving fragment
     * starts again.
     */
    private static Map<String, EcShoppingManager> ecShoppingManagerMap = new HashMap<>();
    private static final String TAG = "ChatFragment";

    /**
     * Host callback. setWidgetUiController hands it to both presenters, and requestUserLogin
     * forwards to it.
     */
    public interface Controller extends IUiPresenter.IPresenterController {
    }

    /**
     * Receives the guid, name and icon of the author whose avatar was tapped, and only while the
     * fragment is resumed.
     */
    public interface onAvatarClick {
        void avatarOnClick(String guid, String name, String icon);
    }

    private RecyclerView rvChat;
    private ChatMessageAdapter chatMessageAdapter;
    private String title;
    private ChatRoomInfo chatRoomInfo;
    /**
     * Built in onCreate from the room's widget and may be null, in which case onCreateView hides
     * the widget container.
     */
    private IUiPresenter widgetController;
    /**
     * Null when the room has no check-in. Whether it is null decides if onViewCreated shows a
     * plain text title or the check-in view.
     */
    private CheckInUiPresenter checkInUiController;
    private EcShoppingManager ecShoppingManager;
    private EcOverlayUiController ecOverlayUiController;
    private Controller controller;
    private MessagesDataController messagesController;
    private ChatRoomObserver chatRoomObserver;
    private SoftInputController softInputController;
    private onAvatarClick onAvatarClick;
    private View promoteContainer;
    private AvatarView avatarPromote;
    private ImageView ivClose;
    private TextView tvPromote;
    private SoftInputLayout softInputLayout;
    private View ecCartBtn;
    private ChatTheme theme;
    private PromotionEventObserver promotionEventObserver;
    private LinearLayoutManager layoutManager;
    /**
     * Set to true in onCreate and again in onCreateView, then cleared by logScreenView at the end
     * of onResume. The login replay and askCheckIn therefore run on the first resume after each
     * view is built.
     */
    private boolean firstIn = false;
    private String shoppingPath;
    private long parentSpaceId;
    /**
     * First product from the latest onProductsReady. setCurrent(true) shows it in the overlay
     * again. It stays null until products arrive.
     */
    private Product currentProduct;
    private SmoothScroller smoothScroller;
    private View cartDot;
    /**
     * Null before initList runs and whenever SharedStore says the tip was already displayed.
     */
    private TooltipsStartTracker tooltipsStartTracker;
    /**
     * Set to true in onViewCreated only for rooms without check-in, and changed later by
     * enableTooltips. The tracker is enabled only when this flag and isCurrent are both true.
     */
    private boolean enableTooltips;
    private boolean isCurrent = false;
    /**
     * The room id. It is used as the "pstaid" tracking parameter and given to the presenters, the
     * shopping manager and the overlay.
     */
    private String uuid;

    /**
     * Routes promotions to setPromotion, which ignores them until initPromote has found
     * promoteContainer.
     */
    private DataObserver.DataUpdateListener<Message> promotionListener = new DataObserver
            .DataUpdateListener<Message>() {
        @Override
        public void onDataUpdate(Message data) {
            setPromotion(data);
        }
    };
    /**
     * Reads the MessageUser stored on the tapped view under R.id.livechat_userInfo. Taps before
     * resume, or with no listener set, are dropped.
     */
    private View.OnClickListener avatarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isResumed() && onAvatarClick != null) {
                MessageUser userInfo = (MessageUser) v.getTag(R.id.livechat_userInfo);
                onAvatarClick.avatarOnClick(userInfo.guid, userInfo.name, userInfo.icon);
            }
        }
    };

    /**
     * Uses the LIGHT theme.
     */
    public static ChatFragment newInstance(String title, ChatRoomInfo room,
                                           long parentSpaceId) {
        return newInstance(title, room, LIGHT, parentSpaceId);
    }

    /**
     * Passes everything through arguments, so a framework-recreated instance, built with the
     * no-arg constructor, still finds its room in onCreate.
     */
    public static ChatFragment newInstance(String title, ChatRoomInfo room, @Theme int theme,
                                           long parentSpaceId) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putParcelable(KEY_STREAM_INFO, room);
        args.putLong(KEY_PARENT_SPACE_ID, parentSpaceId);
        args.putInt(KEY_THEME, theme);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by messagesController, which onCreate sets up with this fragment as its data change
     * listener, with a single message to apply to the adapter.
     */
    @Override
    public void onDataUpdate(Message message) {
        chatMessageAdapter.update(message);
    }

    /**
     * Shows the check-in selection only on the first resume after the view is built, only while
     * this page is current, and only in portrait. Tooltips are switched off while the dialog is
     * up.
     */
    private void askCheckIn() {
        Configuration config = getResources().getConfiguration();
        if (checkInUiController != null && firstIn
                && isCurrent && config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            checkInUiController.showSelectionDialog();
            enableTooltips(false);
        }
    }

    /**
     * Called from onCreateView only for a live room. Text and stickers are posted through
     * messagesController; when a post completes the list scrolls to the bottom, and the keyboard
     * is hidden and a tracking event is logged with the room id. requestInput and inputSticker
     * send logged-out users to requestUserLogin instead. It ends by adding the cart button if
     * products are already loaded, for example with a manager reused from the static map.
     */
    private void initEditText(final SoftInputLayout softInputLayout) {
        softInputController = softInputLayout.getController(getActivity(), theme.getSoftInputTheme());
        softInputController.setCallbacks(new SoftInputController.ICallbacks() {
            @Override
            public void inputComplete(String text) {
                messagesController.postMessage(text, new MessagesDataController.PostMessageCallback() {
                    @Override
                    public void onPostComplete(String message) {
                        // The post can complete after the fragment has been removed, so it only
                        // scrolls while attached and after initList has created the scroller.
                        if (isAdded() && smoothScroller != null) {
                            smoothScroller.scrollToBottom();
                        }
                    }
                });
                softInputController.hideSoftInputFromWindow();
                Map<String, String> params = new HashMap<>();
                params.put("pstaid", uuid);
                TrackingManager.logEvent("Livechatsdk_SubmitChat_Click", parentSpaceId, true,
                        params);
            }

            @Override
            public boolean requestInput() {
                if (LiveChat.getInstance().isLogin()) {
                    return true;
                } else {
                    requestUserLogin();
                    return false;
                }
            }

            @Override
            public void inputSticker(String path, String packId) {
                if (LiveChat.getInstance().isLogin()) {
                    messagesController.postSticker(path, packId, new MessagesDataController.PostMessageCallback() {
                        @Override
                        public void onPostComplete(String message) {
                            if (isAdded() && smoothScroller != null) {
                                smoothScroller.scrollToBottom();
                            }
                        }
                    });
                    softInputController.hideSoftInputFromWindow();
                    Map<String, String> params = new HashMap<>();
                    params.put("pstaid", uuid);
                    TrackingManager.logEvent("Livechatsdk_Sticker_Click", parentSpaceId, true,
                            params);
                } else {
                    requestUserLogin();
                }
            }
        });
        if (ecShoppingManager.getCurrentProducts() != null
                && ecShoppingManager.getCurrentProducts().size() > 0) {
            showCartBtn();
        }
    }

    /**
     * Connects the list to the adapter and scroller, then adds three listeners: a one-time size
     * probe, a load-earlier trigger and the tooltip hookup.
     */
    private void initList(View parent) {
        rvChat = parent.findViewById(R.id.rvChat);
        rvChat.setBackground(theme.getChatBackground());
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false);
        rvChat.setLayoutManager(layoutManager);
        rvChat.setAdapter(chatMessageAdapter);
        smoothScroller = new SmoothScroller(rvChat);
        chatMessageAdapter.setSmoothScroller(smoothScroller);
        rvChat.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // On the first layout that is not landscape, caps the adapter's row height and
                // tells the tooltip tracker where the list sits on screen below the title bar.
                // Then the listener removes itself; in landscape it stays registered until a
                // non-landscape layout happens. Example: a list laid out from top 0 to bottom
                // 1200, with a 120 px title bar, at screen position (0, 300) and 720 px wide,
                // gives max height 1080 and the rect (0, 420, 720, 1500).
                if (getResources().getConfiguration().orientation
                        != Configuration.ORIENTATION_LANDSCAPE) {
                    Resources resources = v.getResources();
                    v.removeOnLayoutChangeListener(this);
                    chatMessageAdapter.setMaxHeight(bottom - top
                            - resources.getDimensionPixelSize(R.dimen.chat_title_container_height));
                    if (tooltipsStartTracker != null) {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int titleBarHeight = resources
                                .getDimensionPixelSize(R.dimen.chat_title_container_height);
                        location[1] += titleBarHeight;
                        tooltipsStartTracker.updateVisibleRec(new Rect(location[0], location[1], location[0] + right - left, location[1] + (bottom - top) - titleBarHeight));
                    }
                }
            }
        });
        rvChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with row 0 or 1 fully visible, asks for earlier messages;
                // they come back through onPreDataLoad. The layout manager returns -1 when no row
                // is fully visible, which also passes this test.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager
                        .findFirstCompletelyVisibleItemPosition() <= 1
                        && messagesController != null) {
                    messagesController.fetchPreMessages();
                }
            }
        });
        // Reset on every view build. A tracker is made only while the SharedStore flag is unset,
        // and it is attached to each ChatMessageRowView as it joins the window so a row's layout
        // can anchor the tip.
        tooltipsStartTracker = null;
        if (!SharedStore.getInstance()
                .getBoolean(KEY_CHAT_USERTAG_TIP_DISPLAYED, false)) {
            tooltipsStartTracker = new TooltipsStartTracker(getContext(), getFragmentManager());
            tooltipsStartTracker.setEnable(enableTooltips && isCurrent);
            rvChat.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    if (tooltipsStartTracker != null && view instanceof ChatMessageRowView) {
                        view.addOnLayoutChangeListener(tooltipsStartTracker);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (tooltipsStartTracker != null) {
                        view.removeOnLayoutChangeListener(tooltipsStartTracker);
                    }
                }
            });
        }
    }

    /**
     * The banner starts hidden until setPromotion has a message. The close button fades alpha from
     * 1 to 0 and sets GONE only when the fade ends, so the next promotion sees it as not visible
     * and fades it back in.
     */
    private void initPromote(View parent) {
        promoteContainer = parent.findViewById(R.id.ll_promote);
        promoteContainer.setBackground(theme.getPromoteBackground());
        promoteContainer.setVisibility(View.GONE);
        ivClose = parent.findViewById(R.id.ivClose);
        tvPromote = parent.findViewById(R.id.tvMessage);
        avatarPromote = parent.findViewById(R.id.avatarPromote);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(promoteContainer, "alpha", 1f, 0f);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        promoteContainer.setVisibility(View.GONE);
                    }
                });
                anim.start();
            }
        });
    }

    /**
     * Only clears firstIn. onResume calls it last, so the login replay and askCheckIn see the flag
     * first.
     */
    private void logScreenView() {
        if (!firstIn) {
            return;
        }
        firstIn = false;
    }


    /**
     * Run on every room info update from chatRoomObserver. It shows or hides the input area and
     * enables or disables the widget to match whether the room is still live.
     */
    private void resetInputLayout() {
        if (chatRoomInfo != null) {
            // Here any end time <= 0 counts as live, and a positive value counts as live until it
            // has passed. Unlike onCreateView, a negative end time counts as live here.
            if (chatRoomInfo.getEndTime() <= 0
                    || System.currentTimeMillis() < chatRoomInfo.getEndTime()) {
                View input = softInputLayout;
                if (input != null) {
                    input.setVisibility(View.VISIBLE);
                }
                if (widgetController != null) {
                    widgetController.setEnabled(true);
                }
            } else {
                if (softInputController != null) {
                    softInputController.hideSoftInputFromWindow();
                }
                View input = softInputLayout;
                if (input != null) {
                    input.setVisibility(View.GONE);
                }
                if (widgetController != null) {
                    widgetController.setEnabled(false);
                }
            }
        }
    }

    private void setPromotion(Message promotion) {
        if (promotion != null && promoteContainer != null) {
            // Only messages whose guid matches the editor guid string get web URLs auto-linked.
            // Every other message sets the mask to 0, so a mask left by an earlier editor message
            // does not carry over.
            if (getString(R.string.livchat_guid_editor).equals(promotion.getGuid())) {
                tvPromote.setAutoLinkMask(Linkify.WEB_URLS);
            } else {
                tvPromote.setAutoLinkMask(0);
            }
            tvPromote.setText(promotion.getText());
            // Called after setText because TextView builds auto-link spans when the text is set,
            // and those are the spans replaced here.
            LinkifyUtils.replaceSpan(tvPromote);
            avatarPromote.bind(promotion.getImage(), promotion.getGuid(), promotion.getName());
            // The fade-in runs only when the banner is not already visible, so back-to-back
            // promotions swap text without flashing.
            if (promoteContainer.getVisibility() != View.VISIBLE) {
                promoteContainer.setVisibility(View.VISIBLE);
                promoteContainer.setAlpha(0f);
                ObjectAnimator.ofFloat(promoteContainer, "alpha", 0f, 1f).start();
            }
        }
    }

    /**
     * Called from onCreate, where controller may still be null, and again from setController.
     * Whichever of the two runs last, the presenters end up holding the host controller.
     */
    private void setWidgetUiController() {
        if (widgetController != null) {
            widgetController.setPresenterController(controller);
        }
        if (checkInUiController != null) {
            checkInUiController.setPresenterController(controller);
        }
    }

    private final View.OnClickListener startPageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the product list in the child container. popBackStack first pops the top child
            // back-stack entry, such as an earlier product page, before the new page is added and
            // placed on the back stack.
            if (isAdded()) {
                List<Product> products = ecShoppingManager.getCurrentProducts();
                if (products.size() > 0) {
                    EcProductFragment fv = new EcProductFragment.ArgsBuilder(products)
                            .showTitle(true)
                            .title(getString(R.string.livechat_ec_feature))
                            .backgroundColor(Color.WHITE)
                            .showFeature(false)
                            .build();
                    fv.updateProducts(products);
                    FragmentManager manager = getChildFragmentManager();
                    manager.popBackStack();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_left_in, R.anim.fadeout,
                            R.anim.no_animation, R.anim.fadeout);

                    int id = R.id.widgets_page_container;
                    ft.add(id, fv);
                    ft.addToBackStack(null);
                    ft.commit();
                    ((View) v.getTag()).setVisibility(View.GONE);
                    getArguments().putBoolean(KEY_SHOW_CART_DOT, false);


                    HashMap<String, String> params = new HashMap<>();
                    params.put("pstaid", (String)v.getTag(R.id.livechat_uuid));
                    TrackingManager.logEvent("Livechatsdk_VSentry_Click",parentSpaceId, true,
                            params);
                }
            }
        }
    };

    private void showCartBtn() {
        // Builds the cart button once per view, and only while the fragment is attached and its
        // input layout exists. Later calls do nothing.
        if (ecCartBtn == null && isAdded() && softInputLayout != null) {

            RelativeLayout buttonLayout = new RelativeLayout(getContext());

            ImageView cartBtn = new ImageView(getContext());
            cartBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            cartBtn.setImageResource(R.drawable.ic_eccart);
            int id = R.id.livechat_ec_cart;
            cartBtn.setId(id);
            RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            btnLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            buttonLayout.addView(cartBtn, btnLp);

            // A 6 dp red circle pinned to the cart icon's top-right corner. Its visibility comes
            // from the arguments and defaults to true, so a new fragment shows the dot until the
            // product page is first opened.
            cartDot = new View(getContext());
            int dotSize = DisplayUtils.toPixels(getContext(), 6);
            GradientDrawable redDot = new GradientDrawable();
            redDot.setShape(GradientDrawable.OVAL);
            redDot.setColor(Color.RED);
            redDot.setSize(dotSize, dotSize);
            cartDot.setBackground(redDot);
            cartDot.setVisibility(getArguments().getBoolean(KEY_SHOW_CART_DOT, true)
                    ? View.VISIBLE : View.GONE);

            RelativeLayout.LayoutParams dotLp =
                    new RelativeLayout.LayoutParams(dotSize, dotSize);
            dotLp.addRule(RelativeLayout.ALIGN_RIGHT, id);
            dotLp.addRule(RelativeLayout.ALIGN_TOP, id);
            buttonLayout.addView(cartDot, dotLp);

            // Animates the dot as it appears and disappears inside the button.
            buttonLayout.setLayoutTransition(new LayoutTransition());
            ecCartBtn = buttonLayout;

            buttonLayout.setId(R.id.livechat_ec_products_page);
            buttonLayout.setOnClickListener(startPageListener);
            // Two tags: the default one holds the dot and the keyed one holds the room id.
            // startPageListener reads both.
            buttonLayout.setTag(cartDot);
            buttonLayout.setTag(R.id.livechat_uuid, uuid);
            Resources r = getResources();
            softInputLayout.setCustomEndView(buttonLayout,
                    r.getDimensionPixelSize(R.dimen.comment_reply_edit_width),
                    r.getDimensionPixelSize(R.dimen.softinput_edit_container_height));
        }
    }

    /**
     * Hides the keyboard if it is open. Returns false in every case.
     */
    public boolean disableInputMethod() {
        final boolean KEYBOARD_STATUS = false;
        if (softInputController != null) {
            if (softInputController.isKeyboardOpened()) {
                softInputController.hideSoftInputFromWindow();
            }
        }
        return KEYBOARD_STATUS;
    }

    /**
     * Stores the flag. The tracker is enabled only if this page is also current.
     */
    public void enableTooltips(boolean enable) {
        enableTooltips = enable;
        if (tooltipsStartTracker != null) {
            tooltipsStartTracker.setEnable(enable && isCurrent);
        }
    }

    /**
     * A layout listener added to chat rows. It shows the avatar tip dialog at most once per
     * tracker, on the first row layout that happens while it is enabled and after updateVisibleRec
     * has given it the list's on-screen rect.
     */
    public static class TooltipsStartTracker implements View.OnLayoutChangeListener {

        private boolean needTracking;
        private Context context;
        private boolean enable;
        private FragmentManager fragmentManager;
        private Rect visibleRect = null;

        public TooltipsStartTracker(Context context, FragmentManager manager) {
            this.context = context;
            needTracking = true;
            enable = false;
            fragmentManager = manager;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            onPositionChange(v);
        }

        /**
         * Tracking ends on the first row that qualifies, even when that row has no avatar, in
         * which case no tip is shown. The tip's x comes from the avatar's screen position, while
         * its y is fixed at the top of the visible rect plus a margin. The anchor is sized to the
         * avatar's width. Once tracking has ended, each row that calls in removes this listener
         * from itself.
         */
        public void onPositionChange(View v) {
            if (needTracking && enable && visibleRect != null) {
                needTracking = false;
                View avatar = ((ChatMessageRowView) v).getAvatar();
                if (avatar != null) {
                    int size = avatar.getWidth();
                    int[] location = new int[2];
                    avatar.getLocationOnScreen(location);
                    location[1] = visibleRect.top + context.getResources().
                            getDimensionPixelSize(R.dimen.tooltips_anchor_margin);
                    TipDialogFragment.getInstance(new TipDialogFragment.Options
                            (KEY_CHAT_USERTAG_TIP_DISPLAYED)
                            .setAnchorResource(R.drawable.ic_tooltip_avatar)
                            .setCordAnchor(location)
                            .setAnchorSize(size)
                            .setDescription(context.getResources()
                                    .getString(R.string.livechat_tip_checkin_avatar))
                            .setDoneText(context.getString(R.string.livechat_tutorial_close)))
                            .show(fragmentManager, "TipDialogFragment");
                    needTracking = false;
                }
            }
            if (!needTracking) {
                v.removeOnLayoutChangeListener(this);
            }
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        /**
         * Until this is called, onPositionChange does nothing, so no tip can show before the
         * list's first non-landscape layout.
         */
        public void updateVisibleRec(Rect rect) {
            visibleRect = rect;
        }
    }

    /**
     * Does nothing unless the fragment is attached, resumed, has a room and is given a user.
     * Pre-moderated rooms refilter the adapter, and both presenters learn of the login.
     */
    public void notifyUserLogin(UserInfo info) {
        if (isAdded() && !isDetached() && isResumed() && info != null) {
            if (chatRoomInfo != null) {
                if (chatRoomInfo.getModerationType() == ModerationType.PRE && chatMessageAdapter != null) {
                    chatMessageAdapter.filter();
                }
                if (checkInUiController != null) {
                    checkInUiController.onUserLogin(info);
                }
                if (widgetController != null) {
                    widgetController.onUserLogin(info);
                }
            }
        }
    }

    /**
     * Called by the shopping manager when a product is added. The overlay is shown only on the
     * current page, and any overlay already showing is dismissed first.
     */
    @Override
    public void onAddNewProducts(Product newProduct) {
        if (ecOverlayUiController != null && isCurrent) {
            if (ecOverlayUiController.isShowing()) {
                ecOverlayUiController.dismiss();
            }
            ecOverlayUiController.showAtLocation(newProduct, getView());
        }
        showCartBtn();
        // If showCartBtn could not create cartDot, for example when the fragment is not added,
        // there is nothing more to update.
        if (cartDot == null) {
            return;
        }
        // The dot is shown unless the product page is already visible, and the result is written
        // to the arguments so a rebuilt button matches.
        cartDot.setVisibility(View.VISIBLE);
        FragmentManager manager = getChildFragmentManager();
        int id = R.id.widgets_page_container;
        // The cast relies on the container holding only the EcProductFragment that
        // startPageListener adds.
        EcProductFragment fv = (EcProductFragment) manager
                .findFragmentById(id);
        if (fv != null) {
            fv.updateProducts(ecShoppingManager.getCurrentProducts());
            if (fv.isVisible()) {
                cartDot.setVisibility(View.GONE);
            }
        }

        getArguments().putBoolean(KEY_SHOW_CART_DOT
                , cartDot.getVisibility() == View.VISIBLE ? true : false);
    }

    /**
     * Pushes the new check-in into the adapter, which can run before the adapter exists, hence the
     * null check.
     */
    @Override
    public void onCheckInChanged(CheckIn checkIn) {
        if (chatMessageAdapter != null) {
            chatMessageAdapter.resetCheckIn(checkIn);
        }
    }

    /**
     * The room in the arguments must not be null, because its id is read at once. Collaborators
     * are only built and given listeners here; none is started until onResume.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        title = args.getString(KEY_TITLE);
        @Theme int th = args.getInt(KEY_THEME);
        theme = ThemeFactory.getChatTheme(getContext(), th);
        chatRoomInfo = args.getParcelable(KEY_STREAM_INFO);
        uuid = chatRoomInfo.getId();
        parentSpaceId = args.getLong(KEY_PARENT_SPACE_ID);
        firstIn = true;
        chatMessageAdapter = new ChatMessageAdapter(theme);
        chatMessageAdapter.setAvatarClickListener(avatarOnClickListener);
        chatMessageAdapter.resetCheckIn(chatRoomInfo.getCheckIn());
        widgetController = WidgetUiControllerFactory
                .getInstance()
                .createController(getActivity(), chatRoomInfo.getWidget(), uuid, null, 0L);
        // Built only when the room has a check-in, and given the room path plus "/checkIn". The
        // widget controller above gets no path.
        checkInUiController = chatRoomInfo.getCheckIn() == null
                ? null
                : (CheckInUiPresenter) WidgetUiControllerFactory
                .getInstance()
                .createController(getActivity(), chatRoomInfo.getCheckIn(), uuid,
                        chatRoomInfo.getPath() + "/checkIn", 0L);
        shoppingPath = chatRoomInfo.getPath() + "/shopping";
        // Reuses a manager parked by onSaveInstanceState for the same room path, so a recreated
        // fragment keeps its product state. remove() takes it out of the static map, so each
        // parked manager is handed to one fragment at most. A reused manager is given this
        // fragment as its state listener too.
        ecShoppingManager = ecShoppingManagerMap.remove(shoppingPath);
        if (ecShoppingManager == null) {
            ecShoppingManager = new EcShoppingManager(getContext(), uuid);
        }
        ecShoppingManager.setStateChangeListener(this);
        ecOverlayUiController = new EcOverlayUiController(getActivity(), uuid, parentSpaceId);
        chatRoomObserver = new ChatRoomObserver(chatRoomInfo.getId());
        // Each room update replaces chatRoomInfo and writes it back into the arguments, so a
        // recreated fragment starts from the latest room info. It then reapplies input visibility.
        chatRoomObserver.setDataUpdateListener(new DataObserver.DataUpdateListener<ChatRoomInfo>() {
            @Override
            public void onDataUpdate(ChatRoomInfo info) {
                chatRoomInfo = info;
                getArguments().putParcelable(KEY_STREAM_INFO, chatRoomInfo);
                resetInputLayout();
            }
        });
        messagesController = new MessagesDataController(chatRoomInfo);
        messagesController.setDataChangeListener(this);
        promotionEventObserver = new PromotionEventObserver(chatRoomInfo.getId());
        promotionEventObserver.setDataUpdateListener(promotionListener);
        setWidgetUiController();
    }

    /**
     * When nested in a parent fragment and leaving with no animation of its own, returns a 1-to-1
     * alpha animation lasting the platform's medium animation time. This keeps the fragment fully
     * drawn for that long instead of removing it at once.
     */
    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Fragment parentFragment = getParentFragment();
        if (!enter && parentFragment != null && nextAnim == 0) {
            Animation pop = new AlphaAnimation(1f, 1f);
            pop.setDuration(
                    getResources().getInteger(android.R.integer.config_mediumAnimTime));
            return pop;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_chat, container, false);

        FrameLayout widgetLayout = parent.findViewById(R.id.container_widget);
        if (widgetController != null) {
            View widget = widgetController.inflateView(widgetLayout);
            widgetLayout.addView(widget, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            widgetLayout.setVisibility(View.VISIBLE);
        } else {
            widgetLayout.setVisibility(View.GONE);
        }

        softInputLayout = (SoftInputLayout) parent.findViewById(R.id.input_container);
        long endTime = chatRoomInfo.getEndTime();
        // The input is built only when the end time is 0 or still in the future. For example, 0 or
        // now plus 60000 builds it, and -1 or a past time hides it.
        if (endTime == 0 || (endTime > 0 && System.currentTimeMillis() < endTime)) {
            initEditText(softInputLayout);
        } else {
            softInputLayout.setVisibility(View.GONE);
        }
        // Re-arms the first-resume steps each time a view is built, such as when the fragment
        // comes back from the back stack.
        firstIn = true;
        return parent;
    }

    /**
     * The presenters and the room observer are aborted only here, while the message and promotion
     * observers are aborted in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (widgetController != null) {
            widgetController.abort();
        }
        if (checkInUiController != null) {
            checkInUiController.abort();
        }
        chatRoomObserver.abort();
    }

    /**
     * Clears the input callbacks and drops the input layout and cart button references, so
     * showCartBtn builds a fresh button for the next view. Any overlay still showing is dismissed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        messagesController.abort();
        promotionEventObserver.abort();
        if (softInputController != null) {
            softInputController.setCallbacks(null);
        }
        softInputLayout = null;
        ecCartBtn = null;
        ecOverlayUiController.dismiss();
    }

    @Override
    public void onNewDataLoad(List<Message> messages) {
        // New messages from messagesController are appended at the end of the list.
        chatMessageAdapter.append(messages);
    }

    /**
     * Rebinds every row, since a changed option can affect any of them.
     */
    @Override
    public void onOptionChanged() {
        if (chatMessageAdapter != null) {
            chatMessageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPreDataLoad(List<Message> messages) {
        // Older messages, requested by the scroll listener in initList, are put in front of the
        // list.
        chatMessageAdapter.prepend(messages);
    }

    @Override
    public void onProductsReady() {
        // Remembers the first product so setCurrent can show it again. The overlay appears now
        // only if this page is current, and the cart button is built whenever products exist.
        List<Product> products = ecShoppingManager.getCurrentProducts();
        if (products != null && products.size() > 0) {
            currentProduct = products.get(0);
            if (isCurrent) {
                ecOverlayUiController.showAtLocation(products.get(0), getView());
            }
        }
        if (products != null && products.size() > 0) {
            showCartBtn();
        }
    }

    /**
     * Enables the presenters and starts the observers and the shopping manager. The shopping
     * manager starts here even if this page is not current.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (checkInUiController != null) {
            checkInUiController.setEnabled(true);
        }
        if (widgetController != null) {
            widgetController.setEnabled(true);
        }
        chatRoomObserver.start();
        messagesController.start();
        promotionEventObserver.start();
        ecShoppingManager.start();
        // Applies the already logged-in user on the first resume after view creation, since
        // notifyUserLogin does nothing unless the fragment is resumed.
        if (firstIn) {
            notifyUserLogin(LiveChat.getInstance().getCurrentUser());
        }
        askCheckIn();
        logScreenView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Parks the shopping manager in a static map keyed by room path so a recreated fragment
        // can pick it up in onCreate. Entries stay in the map until a fragment for the same path
        // takes them in onCreate, or this fragment starts again.
        ecShoppingManagerMap.put(shoppingPath, ecShoppingManager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removes the entry this fragment parked itself when it comes back without being
        // recreated. The identity check leaves alone an entry that holds a different manager.
        if (ecShoppingManagerMap.get(shoppingPath) == ecShoppingManager) {
            ecShoppingManagerMap.remove(shoppingPath);
        }
    }

    /**
     * Reverses onResume: it disables the presenters and stops every observer and the shopping
     * manager.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (checkInUiController != null) {
            checkInUiController.setEnabled(false);
        }
        if (widgetController != null) {
            widgetController.setEnabled(false);
        }
        chatRoomObserver.stop();
        messagesController.stop();
        promotionEventObserver.stop();
        ecShoppingManager.stop();
    }

    /**
     * Public entry for the host; same checks as notifyUserLogin.
     */
    public void onUserLogin(UserInfo userInfo) {
        notifyUserLogin(userInfo);
    }

    /**
     * Fills the title bar with either a plain text title, which also turns tooltips on, or the
     * check-in view. softInputLayout is always set by onCreateView, even when hidden, so the
     * selection button can be attached.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        FrameLayout titleContainer = view.findViewById(R.id.title_container);
        if (checkInUiController == null) {
            AppCompatTextView titleView = new AppCompatTextView(getContext());
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.content_text_dense_title));
            titleView.setText(title);
            titleContainer.addView(titleView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL));
            titleView.setPadding(DisplayUtils.toPixels(getContext(), 10), 0, 0, 0);
            enableTooltips = true;
        } else {
            View title = checkInUiController.inflateView(titleContainer);
            titleContainer.addView(title, new FrameLayout
                    .LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
            View selection = checkInUiController.inflateSelectionBtn(softInputLayout);
            // UNSPECIFIED specs measure the selection button at its natural size, which is then
            // passed to setCustomStartView.
            int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            selection.measure(wSpec, hSpec);
            softInputLayout.setCustomStartView(selection, selection.getMeasuredWidth(),
                    selection.getMeasuredHeight());
        }
        // initList runs after enableTooltips is settled, so a new tracker is created with the
        // right enabled state. The cached promotion is applied last, so one that arrived before
        // the view existed is shown.
        initList(view);
        initPromote(view);
        setPromotion(promotionEventObserver.getCurrent());
    }

    /**
     * Dropped silently when no host controller has been set.
     */
    @Override
    public void requestUserLogin() {
        if (controller != null) {
            controller.requestUserLogin();
        }
    }

    /**
     * Can be called before or after onCreate, because setWidgetUiController also runs there.
     */
    public void setController(Controller controller) {
        this.controller = controller;
        setWidgetUiController();
    }

    /**
     * Marks whether this page is on screen. Becoming current shows the overlay again at
     * currentProduct, starts the shopping manager, and checks the check-in. Leaving hides the
     * keyboard, overlay and selection dialog and stops the manager.
     */
    public void setCurrent(boolean current) {
        this.isCurrent = current;
        if (tooltipsStartTracker != null && enableTooltips) {
            tooltipsStartTracker.setEnable(current);
        }
        if (softInputController != null && !current) {
            softInputController.hideSoftInputFromWindow();
        }
        if (ecShoppingManager != null) {
            if (current) {
                ecShoppingManager.start();
            } else {
                ecShoppingManager.stop();
            }
        }
        if (ecOverlayUiController != null) {
            if (current) {
                if (ecOverlayUiController.isShowing()) {
                    ecOverlayUiController.dismiss();
                }
                ecOverlayUiController.showAtLocation(currentProduct, getView());
            } else {
                if (ecOverlayUiController.isShowing()) {
                    ecOverlayUiController.dismiss();
                }
            }
        }
        if (checkInUiController != null) {
            if (current) {
                // A negative selection means no check-in choice yet, so the dialog opens and
                // tooltips turn off. For example, -1 opens the dialog, while 2 enables tooltips
                // even for a check-in room, whose flag otherwise starts false.
                if (checkInUiController.getCheckIn().getSelected() < 0) {
                    checkInUiController.showSelectionDialog();
                    enableTooltips(false);
                } else {
                    enableTooltips(true);
                }
            } else {
                checkInUiController.dismissSelectionDialog();
            }
        }
    }

    /**
     * The listener is used only while the fragment is resumed.
     */
    public void setOnAvatarClick(onAvatarClick listener) {
        this.onAvatarClick = listener;
    }
}
