/*
 * Shows a vertical, horizontally centred panel with an image, a title, a description and two
 * buttons, and switches it between three states by changing which parts are visible: a login
 * prompt, an empty-content notice and an error notice with a refresh action. The constructor
 * inflates the layout, looks up the children, reads a string resource once to decide whether
 * sign-up is offered, and then applies the login prompt. The login and sign-up listeners log an
 * event when a screen name has been set, then ask AccountHelper to start the flow if the view's
 * context is an Activity.
 */
package com.yahoo.mobile.client.android.abu.core.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.R;
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.network.NetworkStateHelper;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;

import java.util.HashMap;

/**
 * An empty view which can be set on for listview, 
 * when user is not login and default content is empty for that user.
 */
public class NonLoginView extends LinearLayout {

    /**
     * Sign-up is enabled only when the spec_id string resource equals this value exactly.
     */
    private final static String PROGREG_ID = "phoneregwithnodata";


    private TextView tvNonLoginTitle;
    private ImageView tvNonLoginImage;
    private TextView buttonLogin;
    private TextView buttonSignUp;
    private TextView nonLoginDescription;
    /**
     * Set once in the constructor; it controls both whether the sign-up button is shown and
     * whether its click does anything.
     */
    private boolean enableProgReg = false;
    /**
     * Click events are logged only while this is non-empty.
     */
    @Nullable private String screenName;

    public NonLoginView(Context context) {
        this(context, null);
    }

    public NonLoginView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NonLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Passing this as the root attaches the inflated children, so the findViewById lookups
        // below can find them.
        inflate(context, R.layout.view_non_login, this);

        tvNonLoginImage = findViewById(R.id.tvNonLoginImage);
        tvNonLoginTitle = findViewById(R.id.tvNonLoginTitle);
        nonLoginDescription = findViewById(R.id.nonLoginDescription);
        buttonLogin = findViewById(R.id.buttonLogin);
        buttonSignUp = findViewById(R.id.buttonSignUp);


        // Must run before setAsNoLoginView, which reads this flag to decide the sign-up button's
        // visibility.
        enableProgReg = hasProgRegSpecId(context);

        setAsNoLoginView();
    }

    /**
     * This will check if the app has enabled progressive registration or not
     */
    private boolean hasProgRegSpecId(Context context) {
        String appSpecId  = context.getResources().getString(R.string.spec_id);
        return PROGREG_ID.equals(appSpecId);
    }

    /**
     * Set the non login view as empty view.
     * When match empty situation, put this view on ui.
     */
    public void setAsEmptyView(@DrawableRes int drawableRes, String description){
        tvNonLoginImage.setVisibility(View.VISIBLE);
        // The empty state shows only the image and the description; the title and both buttons are
        // hidden.
        tvNonLoginTitle.setVisibility(GONE);
        nonLoginDescription.setVisibility(View.VISIBLE);

        buttonLogin.setVisibility(GONE);
        buttonSignUp.setVisibility(GONE);
        tvNonLoginImage.setImageResource(drawableRes);
        nonLoginDescription.setText(description);
    }

    /**
     * Set the non login view as error view.
     * When match error situation, put this view on ui.
     */
    public void setAsErrorView(OnClickListener listener){
        tvNonLoginImage.setVisibility(View.VISIBLE);
        tvNonLoginTitle.setVisibility(VISIBLE);
        nonLoginDescription.setVisibility(GONE);
        buttonLogin.setVisibility(VISIBLE);
        buttonSignUp.setVisibility(GONE);

        // The network check picks the image and title: with an active network the server-error
        // pair is shown, otherwise the no-network pair.
        final boolean hasActiveNetwork = NetworkStateHelper.INSTANCE.hasActiveNetwork();

        tvNonLoginImage.setImageResource(hasActiveNetwork ? R.drawable.ic_server_error : R.drawable.ic_internet_error);

        tvNonLoginTitle.setText(getContext().getString(hasActiveNetwork ? R.string.error_server_go_wrong : R.string.error_device_no_network));
        // The login button becomes a refresh button and its click listener is replaced, so
        // setAsNoLoginView must be called again to bring the login action back.
        buttonLogin.setText(R.string.refresh);
        buttonLogin.setOnClickListener(listener);
    }

    /**
     * Set non login view as the default view.
     */
    public void setAsNoLoginView(){
        tvNonLoginImage.setVisibility(View.VISIBLE);
        tvNonLoginTitle.setVisibility(VISIBLE);
        nonLoginDescription.setVisibility(View.VISIBLE);
        buttonLogin.setVisibility(View.VISIBLE);
        // The sign-up button appears only when enableProgReg is true.
        buttonSignUp.setVisibility(enableProgReg ? View.VISIBLE : View.GONE);
        // Listeners are set again here because setAsErrorView overwrites the login button's
        // listener.
        buttonLogin.setOnClickListener(logInClickListener);
        buttonSignUp.setOnClickListener(signUpClickListener);
    }

    public void setScreenName(@Nullable String screenName) {
        this.screenName = screenName;
    }

    /**
     * Field initializers run after the super constructor and before the rest of the constructor
     * body, so this listener exists when the constructor calls setAsNoLoginView.
     */
    private OnClickListener signUpClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!enableProgReg) {
                return;
            }
            // When the screen name is null or empty, logging is skipped but the sign-up request
            // still goes ahead.
            if(!TextUtils.isEmpty(screenName)) {
                HashMap<String,String> params = new HashMap<>();
                params.put(Yi13nParam.SCREEN_NAME, screenName);
                Yi13nUtil.logEvent(Yi13nParam.EVENT_PROGREG_SIGNUP_CLICK, SpaceIdUtils.getSpaceId("KEY_SPACE_ID_PROGRESSIVE_REGISTRATION"), params);
            }
            Context context = v.getContext();
            // For any context that is not an Activity, the click does nothing beyond logging.
            if (context instanceof Activity) {
                AccountHelper.getInstance().requestProgRegSignUp((Activity) context);
            }
        }
    };

    private OnClickListener logInClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!TextUtils.isEmpty(screenName)) {
                HashMap<String,String> params = new HashMap<>();
                params.put(Yi13nParam.SCREEN_NAME, screenName);
                // The login click logs under the same space id key as sign-up, but with the login
                // event name.
                Yi13nUtil.logEvent(Yi13nParam.EVENT_PROGREG_LOGIN_CLICK, SpaceIdUtils.getSpaceId("KEY_SPACE_ID_PROGRESSIVE_REGISTRATION"), params);
            }
            Context context = v.getContext();
            if (context instanceof Activity) {
                AccountHelper.getInstance().requestLogIn((Activity) context);
            }
        }
    };
}
