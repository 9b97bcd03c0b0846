/*
 * Turns the edit text's events into calls on two optional receivers, the search bar listener and
 * the container fragment, which are set after construction and null-checked at every call. Typing
 * flows through the text watcher, while a search or done action or an Enter press goes to
 * submitQuery, which leaves edit mode before notifying. The settingText flag lets setQuery change
 * the text without notifying anyone. The edit mode flag and the text together decide whether the
 * clear button shows.
 */
package com.yahoo.search.nativesearch.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.yahoo.search.nativesearch.Constants;
import com.yahoo.search.nativesearch.data.SearchQuery;
import com.yahoo.search.nativesearch.interfaces.ISearchBarListener;
import com.yahoo.search.nativesearch.interfaces.ISearchHistoryListener;
import com.yahoo.search.nativesearch.interfaces.ISearchViewHolder;
import com.yahoo.search.nativesearch.ui.fragment.SearchContainerFragment;

/**
 * Drives the search bar of SearchActivity: it reports typed text, submitted queries, the voice, clear and
 * cancel buttons to the search bar listener and the result container, and switches the bar between edit mode
 * (focused, keyboard up, clear button while there is text) and result mode.
 */
public class SearchBarPresenter {

    private final Context context;
    private final ISearchViewHolder viewHolder;
    private final AppCompatEditText editText;
    private ISearchBarListener searchBarListener;
    private ISearchHistoryListener historyListener;
    private SearchContainerFragment searchContainerFragment;
    /**
     * Whether the bar is in edit mode; only setEditMode writes it, and updateClearButton reads it.
     */
    private boolean editMode;
    /**
     * True only while setQuery changes the text, so the text watcher skips its notifications.
     */
    private boolean settingText;

    public SearchBarPresenter(Context context, ISearchViewHolder viewHolder, View.OnFocusChangeListener focusListener) {
        this.context = context;
        this.viewHolder = viewHolder;
        this.editText = viewHolder.getSearchEditText();

        editText.setOnFocusChangeListener(focusListener);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs before the settingText check, so the clear button follows text set by
                // setQuery as well as typed text.
                updateClearButton();
                if (settingText) {
                    return;
                }
                String text = s.toString();
                // An empty box, as after the clear button, is reported as onEmptySearchBox instead
                // of onTextChanged with "".
                if (TextUtils.isEmpty(text)) {
                    if (searchBarListener != null) {
                        searchBarListener.onEmptySearchBox();
                    }
                    if (searchContainerFragment != null) {
                        searchContainerFragment.onEmptySearchBox();
                    }
                } else {
                    if (searchBarListener != null) {
                        searchBarListener.onTextChanged(text);
                    }
                    if (searchContainerFragment != null) {
                        searchContainerFragment.onTextChanged(text);
                    }
                }
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware Enter counts only on key-down, so one press does not submit twice on its
            // down and up events.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || enter) {
                submitQuery();
                // Returning true consumes the action; any other action returns false and keeps the
                // default handling.
                return true;
            }
            return false;
        });

        View voiceButton = viewHolder.getVoiceButton();
        if (voiceButton != null) {
            voiceButton.setOnClickListener(v -> {
                if (searchBarListener != null) {
                    searchBarListener.onVoiceClicked();
                }
            });
        }
        View clearButton = viewHolder.getClearTextButton();
        if (clearButton != null) {
            clearButton.setOnClickListener(v -> {
                // setText("") runs the text watcher with settingText false, so both receivers get
                // onEmptySearchBox; edit mode then refocuses the box and asks for the keyboard.
                editText.setText("");
                setEditMode(true);
            });
        }
        View cancelButton = viewHolder.getCancelSearchButton();
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> {
                if (searchBarListener != null) {
                    searchBarListener.onBackClicked();
                }
            });
        }
        // Sets the starting clear button state, which is hidden because editMode starts false.
        updateClearButton();
    }

    /** Bold marks come from BroadwayUtils' highlighting; an empty pair (a match at the end) is dropped. */
    public static String formatHighlight(String highlighted) {
        // Drops each empty bold pair, e.g. "<b>piz</b><b></b>" becomes "<b>piz</b>"; null stays
        // null.
        return highlighted == null ? null : highlighted.replace("<b></b>", "");
    }

    public void setHistoryListener(ISearchHistoryListener historyListener) {
        this.historyListener = historyListener;
    }

    public void setSearchContainerFragment(SearchContainerFragment searchContainerFragment) {
        this.searchContainerFragment = searchContainerFragment;
    }

    public void setSearchBarListener(ISearchBarListener searchBarListener) {
        this.searchBarListener = searchBarListener;
    }

    public void setOnSearchBoxClickListener(View.OnClickListener listener) {
        editText.setOnClickListener(listener);
    }

    /** Submits the typed text as a web search; an empty box submits nothing. */
    public void submitQuery() {
        // The text is trimmed, so a box holding only spaces, e.g. "  ", becomes "" and submits
        // nothing.
        String text = editText.getText() != null ? editText.getText().toString().trim() : "";
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SearchQuery query = new SearchQuery(text);
        query.addQueryParameter("query_type", Constants.SearchType.SEARCH_WEB);
        // Edit mode ends before the receivers are told, so they already see isEditMode() false,
        // the focus cleared and the keyboard hidden.
        clearEditMode();
        if (searchBarListener != null) {
            searchBarListener.onSubmitQuery(query, Constants.SearchType.SEARCH_WEB);
        }
        if (searchContainerFragment != null) {
            searchContainerFragment.onSubmitQuery(query, Constants.SearchType.SEARCH_WEB);
        }
    }

    public void clearFocus() {
        editText.clearFocus();
        hideSoftKeyboard();
    }

    /** Shows the query without reporting it as typed text. */
    public void setQuery(String query) {
        settingText = true;
        editText.setText(query);
        if (query != null) {
            // Puts the cursor after the last character.
            editText.setSelection(query.length());
        }
        settingText = false;
        updateClearButton();
    }

    /** Puts a suggestion into the box for further typing: the box keeps focus and the text counts as typed. */
    public void prefillQuery(String query) {
        // settingText stays false here, so the receivers get onTextChanged for the suggestion, or
        // onEmptySearchBox when it is empty.
        editText.setText(query);
        if (query != null) {
            editText.setSelection(query.length());
        }
        setEditMode(true);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            // Focus comes first; showSoftInput with SHOW_IMPLICIT then asks for the keyboard on
            // the focused box.
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            // Leaving edit mode clears the focus and hides the keyboard.
            clearFocus();
        }
        updateClearButton();
    }

    public void clearEditMode() {
        setEditMode(false);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard through the box's window token.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void updateClearButton() {
        View clearButton = viewHolder.getClearTextButton();
        if (clearButton != null) {
            boolean hasText = editText.getText() != null && editText.getText().length() > 0;
            // Visible only with both edit mode and text: edit mode on with "a" shows it, while
            // edit mode off or an empty box hides it with GONE, taking no space.
            clearButton.setVisibility(editMode && hasText ? View.VISIBLE : View.GONE);
        }
    }
}
