/*
 * Lists the user's search history in a RecyclerView, grouped under date headers. It pages further
 * back on scroll, deletes single entries or all of them, and links to a consent page. onResume
 * clears the shared items list and sends a first-page get through requestHistory; the reply
 * arrives on the main thread in handleResponse, which stores the next-page cursor, updates the
 * clear-all button and passes the entries to onComplete, which appends header and entry rows for
 * the adapter. Scrolling to the last row calls loadMore, gated by canLoadMore, which onComplete
 * reopens. Deletions remove rows from the adapter before their request is sent. The host context
 * must implement OnSearchHistoryClickListener.
 */
package com.yahoo.search.yhssdk.ui.view.fragments;

import android.util.Log;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.data.SearchHistoryInfo;
import com.yahoo.search.yhssdk.data.SearchHistoryItem;
import com.yahoo.search.yhssdk.data.SearchHistoryWrapper;
import com.yahoo.search.yhssdk.injection.Injector;
import com.yahoo.search.yhssdk.settings.SearchSDKSettings;
import com.yahoo.search.yhssdk.ui.view.WebPreviewActivity;
import com.yahoo.search.yhssdk.ui.view.adapter.SearchHistoryAdapter;
import com.yahoo.search.yhssdk.utils.AlertBuilderUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SearchHistoryFragment extends Fragment implements View.OnClickListener {

    public static SearchHistoryFragment newInstance() {
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        return fragment;
    }

    public static final String TAG = SearchHistoryFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private SearchHistoryAdapter adapter;
    /**
     * Holds the rows the adapter shows, header and entry SearchHistoryInfo objects in display
     * order. The adapter is given this same list, and changes here are followed by
     * notifyDataSetChanged.
     */
    private ArrayList items;
    /**
     * Cursor for the next page, taken from the last get reply; while it is null, loadMore sends
     * nothing.
     */
    private String nextTimestamp;
    private Context context;
    private TextView clearAllView;
    private TextView titleView;
    private TextView contentView;
    /**
     * The trash icon tapped most recently; it stays in its tapped state until onDialogClosed turns
     * it grey again.
     */
    private ImageView lastClickedIcon;
    /**
     * The type of the most recent request sent, not of the reply being handled; handleResponse
     * branches on it.
     */
    private String requestType;
    private OnSearchHistoryClickListener clickListener;
    /*
        Flag for region slide that trigger pull
     */
    private boolean canLoadMore;
    /*
     * This is to keep track of the section headers. These headers should be inserted to the
     * recycler view in as part of the search history items.
     */
    private String lastSectionHeader;
    /**
     * Holds only get requests, so clearing it in onDestroyView drops their replies once the views
     * are gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public interface OnSearchHistoryClickListener {
        void onHistoryClick(String query);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host does not implement OnSearchHistoryClickListener.
        this.clickListener = (OnSearchHistoryClickListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yssdk_fragment_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        items = new ArrayList<SearchHistoryInfo>();
        recyclerView = (RecyclerView)view.findViewById(R.id.list_container);

        TextView doneButton = view.findViewById(R.id.done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        TextView actionButton = view.findViewById(R.id.action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConsentPage();
            }
        });

        titleView = view.findViewById(R.id.title);
        contentView = view.findViewById(R.id.content);

        clearAllView = (TextView)view.findViewById(R.id.clear);
        clearAllView.setOnClickListener(this);

        canLoadMore = true;

        TextView title = this.titleView;
        TextView content = this.contentView;
        // The header texts say whether history is being saved, following the SDK setting.
        if (SearchSDKSettings.getSearchHistoryEnabled(this.getContext())) {
            title.setText(getResources().getString(R.string.yssdk_history_fragment_history_saved));
            content.setText(getResources().getString(R.string.yssdk_history_fragment_save_content));
        } else {
            title.setText(getResources().getString(R.string.yssdk_history_fragment_history_not_saved));
            content.setText(getResources().getString(R.string.yssdk_history_fragment_not_save_content));
        }

        adapter = new SearchHistoryAdapter(items, this, clickListener);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // This layout manager turns off predictive item animations for the list.
        final LinearLayoutManager layoutManager = new SearchHistoryLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled (@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only a downward scroll can reach the end of the list.
                if (dy > 0) {
                    int totalItemCount = layoutManager.getChildCount();
                    int itemCount = layoutManager.getItemCount();
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        if (items != null) {
                            // Visible children plus the first visible position reaching the item
                            // count means the last row is on screen; for example, 8 rows visible
                            // from position 12 of 20 gives 20 >= 20.
                            if (totalItemCount + firstItem >= itemCount) {
                                loadMore(SearchHistoryFragment.this);
                                // The flag is closed even when loadMore sends nothing, so no
                                // second page request goes out until onComplete or a failed get
                                // reopens it.
                                canLoadMore = false;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page; clearing the last header makes the first row
        // get its own header again.
        this.lastSectionHeader = null;
        this.nextTimestamp = null;
        this.items.clear();
        adapter.notifyDataSetChanged();

        // An empty timestamp asks for the first page.
        requestHistory("get", "get-history", "");
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }


    /**
     * Called from handleResponse with one page of entries. A null or empty page only refreshes the
     * list and leaves canLoadMore unchanged.
     */
    public void onComplete(List<SearchHistoryItem> items) {

        // If Search History is empty, we should refresh the view again when deleting all history.
        if (items != null && items.size() == 0) {
            adapter.notifyDataSetChanged();
            return;
        }
        if (items == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        for (SearchHistoryItem item : items) {
            String title = item.query;
            String timestamp = item.time;
            // The timestamp is text holding whole seconds; for example, "90" becomes 90000 ms. A
            // non-numeric value throws NumberFormatException.
            long time = Long.parseLong(timestamp) * 1000;
            String dateString = null;
            String timeString = null;

            Calendar calendar = Calendar.getInstance();
            Calendar other = Calendar.getInstance();
            other.setTimeInMillis(time);

            // Across a month boundary, the previous day falls through to a full date.
            if (calendar.get(Calendar.YEAR) == other.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == other.get(Calendar.MONTH) && calendar.get(Calendar.DATE) == other.get(Calendar.DATE)) {
                dateString = "Today";
            } else {
                if (calendar.get(Calendar.YEAR) == other.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == other.get(Calendar.MONTH) && calendar.get(Calendar.DATE) - other.get(Calendar.DATE) == 1) {
                    dateString = "Yesterday";
                } else {
                    Date date = new Date();
                    date.setTime(time);
                    // Older entries get a header made of the abbreviated month, the day and the
                    // year, in the default locale.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
                    dateString = dateFormat.format(date);
                }
            }


            Date date = new Date();
            date.setTime(time);
            // Each entry row also shows its time of day in the default locale's format.
            DateFormat df = DateFormat.getTimeInstance();
            timeString = df.format(date);

            // A header row is added only when the day differs from lastSectionHeader, so
            // consecutive entries from one day share a header. Because lastSectionHeader survives
            // between pages, a page that continues the same day adds no new header.
            if (null != dateString) {
                if ("Today".equals(dateString)) {
                    if (!"Today".equals(lastSectionHeader)) {
                        SearchHistoryInfo info = new SearchHistoryInfo("Today", true);
                        this.items.add(info);
                        lastSectionHeader = "Today";
                    }
                    SearchHistoryInfo info = new SearchHistoryInfo(title, timeString, timestamp, false);
                    this.items.add(info);
                } else if ("Yesterday".equals(dateString)) {
                    if (!"Yesterday".equals(lastSectionHeader)) {
                        SearchHistoryInfo info = new SearchHistoryInfo("Yesterday", true);
                        this.items.add(info);
                        lastSectionHeader = "Yesterday";
                    }
                    SearchHistoryInfo info = new SearchHistoryInfo(title, timeString, timestamp, false);
                    this.items.add(info);
                } else {
                    if (!dateString.equals(lastSectionHeader)) {
                        SearchHistoryInfo info = new SearchHistoryInfo(dateString, true);
                        this.items.add(info);
                        lastSectionHeader = dateString;
                    }

                    SearchHistoryInfo info = new SearchHistoryInfo(title, timeString, timestamp, false);
                    this.items.add(info);
                }
            }
        }

        adapter.notifyDataSetChanged();
        canLoadMore = true;
    }

    /**
     * Sends the next-page request only when history is enabled and the previous reply left a
     * cursor.
     */
    static void loadMore(SearchHistoryFragment fragment) {
        boolean enabled = SearchSDKSettings.getSearchHistoryEnabled(fragment.getContext());
        if (enabled) {
            String nextTimestampWrapper = fragment.nextTimestamp;
            if (nextTimestampWrapper != null) {
                fragment.requestHistory("get", "get-history", nextTimestampWrapper);
            }
        }
    }

    /**
     * The entry's title and timestamp identify it in the delete request.
     */
    public void onDeleteSearchHistory(SearchHistoryInfo param) {
        requestHistory("delete", param.title, param.timestamp);
    }

    /**
     * Restores the grey trash icon, if one was tapped, before cancelling the dialog.
     */
    public void onDialogClosed(Dialog param) {
        if (lastClickedIcon != null) {
            lastClickedIcon.setImageResource(R.drawable.ic_trash_can_grey);
            lastClickedIcon = null;
        }
        param.cancel();
    }

    /**
     * Uses the same placeholder query and empty timestamp as a first-page get.
     */
    public void onDeleteAllSearchHistory() {
        requestHistory("deleteAll", "get-history", "");
    }

    @Override
    public void onClick(View v) {
        // Trash icons are ImageViews whose tag is cast to their SearchHistoryInfo; the tapped icon
        // is marked and a single-entry dialog is opened.
        if (v instanceof ImageView) {
            ImageView imageView = (ImageView)v;
            lastClickedIcon = (ImageView) v;
            SearchHistoryInfo info = (SearchHistoryInfo)(imageView.getTag());
            imageView.setImageResource(R.drawable.ic_trash_can_tapped);
            AlertBuilderUtils.showSearchHistoryAlertDialog(getFragmentManager(), getContext(), info, false);
        } else if (v instanceof TextView) {
            TextView textView = (TextView)v;
            String clearAllStr = getString(R.string.yssdk_history_fragment_clear_all);
            // Only the clear-all label opens the delete-all dialog, which carries no entry.
            if (clearAllStr.equals(textView.getText().toString())) {
                AlertBuilderUtils.showSearchHistoryAlertDialog(getFragmentManager(), getContext(), null, true);
            }
        }
    }

    public void openConsentPage() {
        Intent intent = new Intent(this.context, WebPreviewActivity.class);
        // WebPreviewActivity receives the page address as its url extra.
        intent.putExtra("url", "https://consent.example/legacy/editConsent?namespace=YAHOO&type=searchHistory");
        startActivity(intent);
    }

    private void requestHistory(String type, String queryWrapper, String timeStampWrapper) {
        // With history disabled, no request is sent and no rows are removed.
        boolean enabled = SearchSDKSettings.getSearchHistoryEnabled(this.getContext());
        if(enabled) {
            requestType = type;
            // The flag is true for both deletion types; handleResponse uses it to ignore deletion
            // replies.
            boolean deleteAll = "delete".equals(type) || "deleteAll".equals(type);
            String query = queryWrapper;
            String timeStamp = timeStampWrapper;
            // Rows are removed from the adapter before the server answers.
            if ("delete".equals(type)) {
                adapter.removeItem(query, timeStamp);
            } else if ("deleteAll".equals(type)) {
                adapter.removeAll();
            }
            // The request runs on the IO scheduler, and its reply or error is delivered on the
            // main thread, where the views may be touched.
            Disposable request = Injector.provider().networkManager().requestSearchHistory(type, query, timeStamp).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(param -> handleResponse(this, deleteAll, param),
                    error -> {
                        Log.e(TAG, "search history request failed", error);
                        // A failed get reopens paging, so a later scroll can try again.
                        if ("get".equals(type)) {
                            canLoadMore = true;
                        }
                    });
            // Only a get touches the views on its reply; a deletion the user asked for still
            // goes out when the screen is left.
            if ("get".equals(type)) {
                disposables.add(request);
            }

        }
    }

    /**
     * Ignores the reply unless every nested level down to data is present, and ignores any
     * deletion reply. For a get reply the branch follows requestType, the latest request sent. If
     * that is still get, the cursor and clear-all state are updated and the entries appended. If a
     * deletion was sent since, the page is dropped and the list reloads from the first page.
     */
    public static void handleResponse(SearchHistoryFragment fragment, boolean deletion, SearchHistoryWrapper response) {
        SearchHistoryWrapper.Response.Search.Modules.Module.Data data = null;
        if (response != null && response.response != null && response.response.search != null && response.response.search.modules != null && response.response.search.modules.module != null) {
            data = response.response.search.modules.module.data;

            if (data != null) {
                /*
                    Successfully get response from server
                 */
                if (!deletion) {
                    List<SearchHistoryItem> results = data.searchHistoryItems;
                    String nextTimeStamp = data.nextTimestamp;
                    if ("get".equals(fragment.requestType)) {
                        // update next timestamp when "get" request finished
                        fragment.nextTimestamp = nextTimeStamp;
                        // update clear all view status
                        if (results != null && results.size() > 0) {
                            // The clear-all button is enabled when this page has entries, and
                            // greyed and disabled when it has none.
                            fragment.clearAllView.setTextColor(fragment.context.getResources().getColor(R.color.yssdk_history_clear_all_color));
                            fragment.clearAllView.setEnabled(true);
                        } else {
                            fragment.clearAllView.setTextColor(fragment.context.getResources().getColor(R.color.yssdk_history_clear_all_disabled_color));
                            fragment.clearAllView.setEnabled(false);
                        }
                    } else if ("delete".equals(fragment.requestType) || "deleteAll".equals(fragment.requestType)) {
                        /*
                            If the items have been changed(e.g. delete all, reinit the whole list)
                         */
                        fragment.items.clear();
                        // Resetting the header lets the reloaded first page start with its own
                        // header.
                        fragment.lastSectionHeader = null;
                        fragment.requestHistory("get", "get-history", "");
                        fragment.adapter.notifyDataSetChanged();
                        return;
                    }
                    {
                        // Only get replies reach this point, since the deletion branch returns
                        // early.
                        fragment.onComplete(results);
                    }
                }
            }
        }
    }
}
