/*
 * Hosts the account panel list. It inflates its layout, wires a vertical RecyclerView to an
 * AccountInsetAdapter backed by the AccountHelper singleton, and reloads the adapter when the
 * helper reports that the current account or its details changed. The listener is registered only
 * while the view is attached, so a change made while detached shows only after a later callback or
 * an explicit refreshData. The caller's ActionCallback is passed to the adapter, which calls it
 * with HIDE_VIEW when a row closes the panel.
 */
package com.yahoo.mobile.client.android.abu.common.account.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.common.R;
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.common.account.AccountInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;

/**
 * Inset view that lists the current account and account actions.
 */
public class AccountInsetView extends LinearLayout {
    private AccountHelper accountHelper;
    protected AccountInsetAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Only the two current-account events matter, because the adapter shows just the current
     * account.
     */
    private AccountHelper.AccountsListener accountsListener = new AccountHelper.AccountsListener() {
        @Override
        public void onAccountActive(@NonNull Collection<AccountInfo> activeAccounts) {
            // Don't need interested
        }

        @Override
        public void onAccountInActive(@NonNull Collection<AccountInfo> inactiveAccounts) {
            // Don't need interested
        }

        @Override
        public void onCurrentAccountChange(@Nullable AccountInfo activeAccount) {
            refreshData();
        }

        @Override
        public void onCurrentAccountInfoChange(@NonNull AccountInfo newAccountInfo) {
            refreshData();
        }

        @Override
        public void onAccountSignInFailed() {
            // Don't need interested
        }

        @Override
        public void onAccountSetsChange() {
            // Don't need interested
        }
    };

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
     * Runs from every constructor, so the helper and adapter are set before any other method uses
     * them.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.common_yahoo_account_inset_view, this);

        recyclerView = findViewById(R.id.yahoo_account_inset_recycler);
        accountHelper = AccountHelper.getInstance();
        adapter = new AccountInsetAdapter(accountHelper);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Forwards to the adapter, which notifies nothing. Rows already built keep their chevron and
     * check-mark state, so this takes full effect only before the list first lays out.
     */
    public void enableActivityMode() {
        if (adapter != null) {
            adapter.enableActivityMode();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal on detach, so the helper calls back only while this view is
        // attached.
        accountHelper.addAccountsListener(accountsListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        accountHelper.removeAccountsListener(accountsListener);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshData() {
        adapter.refreshData();
        adapter.notifyDataSetChanged();
    }

    public void setActionCallback(ActionCallback listener) {
        // Rows call the listener with HIDE_VIEW; it can be set at any time because the adapter
        // reads it on each click.
        adapter.setActionCallback(listener);
    }

    /**
     * The only action code passed to ActionCallback.
     */
    public final static int HIDE_VIEW = 1;

    /**
     * With source retention, lint can check that callers pass an Action value; nothing is kept at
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
