/*
 * Entry point shared by the whole live chat library. init() builds a separate named Firebase app
 * from Configs and creates the single LiveChat that holds its database and auth, and it also sets
 * up the HTTP client and shared store. Other classes reach the database, configs and tracking
 * delegate through getInstance(), which throws until init has run. It also keeps the signed-in
 * user: signInWithToken signs out any earlier user, signs in with a custom token and then tells
 * registered login listeners, while signOutUser does the reverse. queryInfo reads a chat room's
 * info once.
 */
package com.yahoo.mobile.client.android.livechat.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.yahoo.mobile.client.android.livechat.core.http.JsonHttpClient;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.ChatRoomInfo;
import com.yahoo.mobile.client.android.livechat.core.store.SharedStore;
import com.yahoo.mobile.client.android.livechat.core.tracking.TrackingManager;
import com.yahoo.mobile.client.android.livechat.core.user.UserInfo;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.List;

public class LiveChat {
    private static final String PATH_STREAM_INFO = "streamingInfo";

    private static final String TAG = "LiveChat";

    /**
     * Set once by init; later init calls are ignored, even with different configs.
     */
    private static LiveChat instance;

    private FirebaseDatabase firebaseDatabase;
    private FirebaseAuth firebaseAuth = null;
    private Configs configs;
    private TrackingManager.TrackingDelegate trackingDelegate;
    /**
     * Set only after a custom-token sign-in succeeds, and cleared by signOutUser.
     */
    private AuthUser authUser;

    /**
     * Listeners are told in the order they were added; the same listener can be added more than
     * once.
     */
    private List<UserLoginListener> loginListeners = new ArrayList<>();

    static final String DEV_YQL_HOST = "https://staging-host.example";
    static final String DEV_YQL_TOKEN_HOST = "https://staging-host.example";

    private LiveChat(@NonNull Context context, @NonNull final FirebaseDatabase firebaseDatabase,
                     @NonNull FirebaseAuth firebaseAuth, @NonNull Configs configs,
                     @NonNull TrackingManager.TrackingDelegate trackingDelegate) {
        this.firebaseDatabase = firebaseDatabase;
        this.firebaseAuth = firebaseAuth;
        this.configs = configs;
        this.trackingDelegate = trackingDelegate;

        // The application context is used so that the helpers set up here are not tied to one
        // Activity.
        context = context.getApplicationContext();
        JsonHttpClient.init(context);
        SharedStore.getInstance().init(context);
    }

    public static void init(@NonNull Context context, @NonNull Configs configs,
                            @NonNull TrackingManager.TrackingDelegate trackingDelegate) {
        if (instance != null) {
            return;
        }

        // Checked in spite of @NonNull, because the options below read fields of configs.
        if (configs == null) {
            throw new RuntimeException("configs should not be null!!");
        }

        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId(configs.appId)
                .setApiKey(configs.apiKey)
                .setDatabaseUrl(configs.databaseUrl)
                .build();

        // A named app keeps this database and auth apart from the host app's default Firebase app;
        // the same name is used to fetch it back.
        FirebaseApp.initializeApp(context.getApplicationContext(), options, "abu_livechat");
        FirebaseApp app = FirebaseApp.getInstance("abu_livechat");
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance(app);
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(app);

        instance = new LiveChat(context,
                firebaseDatabase, firebaseAuth, configs, trackingDelegate);
    }

    public static LiveChat getInstance() {
        if (instance == null) {
            throw new RuntimeException("You should call LiveChat.init first");
        }
        return instance;
    }

    public void addUserLoginListener(UserLoginListener listener) {
        if (listener != null) {
            loginListeners.add(listener);
        }
    }

    public void removeUserLoginListener(UserLoginListener listener) {
        if (listener != null) {
            loginListeners.remove(listener);
        }
    }

    /**
     * The list is iterated directly, so listeners must not add or remove listeners from inside the
     * callback.
     */
    public void notifyLogin(UserInfo userInfo) {
        for (UserLoginListener listener : loginListeners) {
            listener.onUserLogin(userInfo);
        }
    }

    public void notfyLogout() {
        for (UserLoginListener listener : loginListeners) {
            listener.onUserLogout();
        }
    }

    public interface UserLoginListener {
        void onUserLogin(UserInfo userInfo);
        void onUserLogout();
    }

    public interface ValueCallBack<T> {
        void onGetValue(@NonNull T value);

        void getError();
    }

    public Configs getConfigs() {
        return configs;
    }

    public FirebaseDatabase getDatabase() {
        return this.firebaseDatabase;
    }

    public TrackingManager.TrackingDelegate getTrackingDelegate() {
        return this.trackingDelegate;
    }

    /**
     * Needs both a Firebase user and authUser; a Firebase user left over from an earlier run
     * without signInWithToken still counts as logged out.
     */
    public boolean isLogin() {
        return firebaseAuth.getCurrentUser() != null && authUser != null;
    }

    public UserInfo getCurrentUser() {
        if (isLogin()) {
            return authUser.userInfo;
        }

        return null;
    }

    /**
     * Example: chat id "abc" gives "streamingInfo/abc".
     */
    public static String buildChatRoomPath(String chatId) {
        return PATH_STREAM_INFO + "/" + chatId;
    }

    /**
     * get chat room info
     */
    public void queryInfo(@NonNull String chatId, final ValueCallBack<ChatRoomInfo> valueCallBack) {
        if (chatId == null) {
            return;
        }


        final String path = PATH_STREAM_INFO + "/" + chatId;
        firebaseDatabase.getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ChatRoomInfo chatRoomInfo = null;
                // A node with no children is treated as a missing room and reported through
                // getError.
                if (dataSnapshot.getChildrenCount() > 0) {
                    chatRoomInfo = new ChatRoomInfo(path, dataSnapshot.getKey());
                    chatRoomInfo.fillFromDataSnapshot(dataSnapshot);
                }

                if (chatRoomInfo != null) {
                    valueCallBack.onGetValue(chatRoomInfo);
                } else {
                    valueCallBack.getError();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                try {
                    Log.e(TAG, "get chat error - " + databaseError.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (valueCallBack != null) {
                    valueCallBack.getError();
                }
            }
        });
    }

    /**
     * user sign in with a custom token
     */
    public void signInWithToken(@NonNull String token, final @NonNull UserInfo userInfo,
                                final ValueCallBack<UserInfo> valueCallBack) {
        // Any earlier user is signed out first, so listeners receive a logout before the new
        // login.
        signOutUser();

        firebaseAuth.signInWithCustomToken(token).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // The callback runs before authUser is set, so isLogin() and getCurrentUser()
                    // inside onGetValue still report no user.
                    valueCallBack.onGetValue(userInfo);

                    authUser = new AuthUser(userInfo);
                    notifyLogin(userInfo);
                } else {
                    valueCallBack.getError();
                }
            }
        });
    }

    /**
     * user sign out
     */
    public void signOutUser() {
        // The Firebase sign-out and the logout notice happen only when a user signed in through
        // this class; authUser is cleared in every case.
        if (authUser != null) {
            firebaseAuth.signOut();
            notfyLogout();
        }

        authUser = null;
    }

    /**
     * Holds the UserInfo given at a successful sign-in; getCurrentUser returns it while isLogin()
     * is true.
     */
    public static class AuthUser {
        private UserInfo userInfo;

        public AuthUser(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }
}
