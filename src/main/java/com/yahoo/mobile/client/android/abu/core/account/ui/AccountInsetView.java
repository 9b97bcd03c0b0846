/*
 * Hosts the account menu: it inflates a layout holding a RecyclerView and backs it with an
 * AccountInsetAdapter built over the shared AccountHelper. A listener keeps the adapter's data in
 * step with the current account, and it is registered only while the view is attached to a window.
 * Callers can pass an ActionCallback, which receives HIDE_VIEW when a row asks the menu to close,
 * and can switch the adapter into activity mode.
 */
package com.yahoo.mobile.client.android.abu.core.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.R;
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.account.AccountInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;

public class AccountInsetView extends LinearLayout {
    public static final int HIDE_VIEW = 1;
    protected AccountInsetAdapter adapter;
    private AccountHelper accountHelper;
    private RecyclerView recyclerView;

    public AccountInsetView(Context context) {
        super(context);
        initView();
    }

    public AccountInsetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AccountInsetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor runs this, so adapter and recyclerView are set before any other method can
     * use them.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.yahoo_account_inset_view, this);
        recyclerView = this.findViewById(R.id.yahoo_account_inset_recycler);
        accountHelper = AccountHelper.getInstance();
        adapter = new AccountInsetAdapter(accountHelper);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the helper keeps no listener for a
        // view that is off screen.
        accountHelper.addAccountsListener(accountsListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        accountHelper.removeAccountsListener(accountsListener);
    }

    public void enableActivityMode() {
        if (adapter != null) {
            adapter.enableActivityMode();
        }
    }

    /**
     * Only changes to the current account or to its details rebuild the list; the other events are
     * ignored.
     */
    private AccountHelper.AccountsListener accountsListener = new AccountHelper.AccountsListener() {

        @Override
        public void onAccountSetsChange() {
        }

        @Override
        public void onCurrentAccountChange(@Nullable final AccountInfo accountInfo) {
            refreshData();
        }

        @Override
        public void onCurrentAccountInfoChange(@NonNull final AccountInfo accountInfo) {
            refreshData();
        }

        @Override
        public void onAccountActive(@NonNull Collection<AccountInfo> accounts) {

        }

        @Override
        public void onAccountInActive(@NonNull Collection<AccountInfo> accounts) {

        }
    };

    /**
     * Rebuilds the adapter's list and redraws all rows, since the count may switch between the
     * account rows and the single sign-in row.
     */
    void refreshData() {
        adapter.refreshData();
        adapter.notifyDataSetChanged();
    }

    public void setActionCallback(ActionCallback callback) {
        adapter.setActionCallback(callback);
    }

    /**
     * Limits performAction arguments to HIDE_VIEW at compile time; the annotation is not kept at
     * runtime.
     */
    @IntDef({HIDE_VIEW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    public interface ActionCallback {
        void performAction(@Action int action);
    }
}
