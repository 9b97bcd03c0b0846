/*
 * Shows a list dialog in one of three modes, chosen in onCreateDialog from the arguments that a
 * newInstance overload stored. With the single-choice flag and a non-empty item list, it shows
 * radio rows with OK and Cancel, and OK reports the checked row. With non-empty items and an
 * enabled-state array, it shows rows through ChoiceAdapter2 and reports only taps on enabled rows.
 * Otherwise it shows a plain list that reports any tapped row. The title comes from the arguments,
 * or from a custom header layout when no title is set. The listener is held only in a field, so it
 * is not rebuilt with the arguments.
 */
package com.yahoo.widget.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.fuji.R;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;

/**
 * GenericItemsChoiceDialogFragments.java<br>
 * <p>
 * <p/>
 * <p>
 * Generic list choice dialog with title & a callback that can provide which item is selected. This dialog fragment can support displaying single choice dialog or list selection dialog.
 * without button view. Developers should provide an instance of
 *
 * @see ItemsPickedListener to implement choice dialog callbacks.
 */
public class GenericItemsPickerDialogFragment extends BaseDialogFragment {

    public static String TAG = "GenericItemsChoiceDialogFragments";

    /**
     * This key has the same value as the notification dialog's title key, but it is a separate
     * constant. Changing one does not change the other.
     */
    public static final String ARG_KEY_TITLE = "argsTitle";

    public static final String ARG_KEY_CHOICE_ITEMS = "argsChoiceItems";

    public ItemsPickedListener listener;

    public interface ItemsPickedListener {
        void onItemPicked(int which);

        void onCancel();
    }

    public GenericItemsPickerDialogFragment() {
    }

    public void setListener(ItemsPickedListener listener) {
        this.listener = listener;
    }

    public static GenericItemsPickerDialogFragment newInstance(
            String title, String[] choiceItems, ItemsPickedListener listener) {

        GenericItemsPickerDialogFragment difrag = new GenericItemsPickerDialogFragment();
        difrag.setListener(listener);

        Bundle args = new Bundle();
        args.putString(ARG_KEY_TITLE, title);
        args.putStringArray(ARG_KEY_CHOICE_ITEMS, choiceItems);
        difrag.setArguments(args);
        return difrag;
    }

    public static GenericItemsPickerDialogFragment newInstance(
            String title, ArrayList<String> choiceItems, ItemsPickedListener listener) {

        // The list must be non-null because its size is read. It is copied into a correctly sized
        // array, which the array overload then stores.
        return newInstance(title, choiceItems.toArray(new String[choiceItems.size()]), listener);
    }

    public static GenericItemsPickerDialogFragment newInstance(
            String title, String[] choiceItems, boolean[] choiceItemsState, ItemsPickedListener listener) {
        GenericItemsPickerDialogFragment dialogFragment = newInstance(title, choiceItems, listener);
        // The inner factory has just set the arguments, so getArguments is non-null here. The
        // state array should have one entry per item, and onCreateDialog uses it only when the
        // single-choice flag is unset.
        dialogFragment.getArguments().putBooleanArray(ARG_KEY_CHOICE_ITEMS_STATE, choiceItemsState);
        return dialogFragment;
    }


    private static final String ARG_KEY_IS_SINGLE_CHOICE = "argsIsSingleChoice";

    private static final String ARG_KEY_CHECKED_ITEM = "argsCheckedItem";

    private static final String ARG_KEY_CHOICE_ITEMS_STATE = "argsChoiceItemsState";

    private static final String ARG_KEY_HEADER_LAYOUT_ID = "argsHeaderLayoutResId";

    /**
     * A null title makes onCreateDialog skip setTitle and fall through to the header layout. The
     * index passed as checkedItem is the row shown as selected when the dialog opens.
     */
    public static GenericItemsPickerDialogFragment newInstance(int headerLayoutResId, String[] choiceItems, boolean isSingleChoice, int checkedItem, ItemsPickedListener listener) {
        GenericItemsPickerDialogFragment dialogFragment = newInstance(null, choiceItems, listener);
        dialogFragment.getArguments().putBoolean(ARG_KEY_IS_SINGLE_CHOICE, isSingleChoice);
        dialogFragment.getArguments().putInt(ARG_KEY_CHECKED_ITEM, checkedItem);
        dialogFragment.getArguments().putInt(ARG_KEY_HEADER_LAYOUT_ID, headerLayoutResId);
        return dialogFragment;
    }

    /**
     * Back presses and outside taps arrive here. With a listener set, only the listener's onCancel
     * runs and the DialogFragment default is skipped; without one, the default runs.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onCancel();
        } else {
            super.onCancel(dialog);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Bundle argBundle = getArguments();

        final String[] choiceItems = argBundle.getStringArray(ARG_KEY_CHOICE_ITEMS);
        final boolean[] choiceItemsState = argBundle.getBooleanArray(ARG_KEY_CHOICE_ITEMS_STATE);
        // getBoolean gives false when the key is missing, so only the five-argument factory can
        // enable single-choice mode.
        final boolean isSingleChoice = argBundle.getBoolean(ARG_KEY_IS_SINGLE_CHOICE);

        AlertDialog.Builder bld = new AlertDialog.Builder(getActivity(), R.style.fuji_AlertDialogStyle)
                .setCancelable(true);

        final String title = argBundle.getString(ARG_KEY_TITLE);
        // A non-empty title wins. The header layout is used only when no title is set and a layout
        // id was stored. With neither, the dialog has no title.
        if (!Util.isEmpty(title)) {
            bld.setTitle(title);
        } else if (argBundle.containsKey(ARG_KEY_HEADER_LAYOUT_ID)) {
            // The header is inflated from the stored resource id with no parent, using the
            // application context that onAttach saved.
            View headerView = LayoutInflater.from(mAppContext).inflate(argBundle.getInt(ARG_KEY_HEADER_LAYOUT_ID), null);
            bld.setCustomTitle(headerView);
        }

        // If the item list is empty, single-choice mode is skipped. The adapter branch also needs
        // non-empty items, so that case reaches the plain list.
        if (isSingleChoice && !Util.isEmpty(choiceItems)) {
            int checkedItem = argBundle.getInt(ARG_KEY_CHECKED_ITEM);

            // With a null click listener, tapping a row only moves the check and does not close
            // the dialog. The choice is read when OK is pressed.
            bld.setSingleChoiceItems(choiceItems, checkedItem, null
            );
            bld.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (listener != null) {
                        // This reports the row checked when OK is pressed. For example, with
                        // checkedItem 2 and a tap on row 0, it reports 0. If nothing was ever
                        // checked, it reports ListView.INVALID_POSITION, which is -1.
                        listener.onItemPicked(((AlertDialog) dialogInterface).getListView().getCheckedItemPosition());
                    }
                    dismissAllowingStateLoss();
                }
            });
            bld.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    dismissAllowingStateLoss();
                }
            });
        } else if (!Util.isEmpty(choiceItems) && !Util.isEmpty(choiceItemsState)) {
            // The same state array is passed to the adapter and checked in the click handler, so
            // both agree on which rows are enabled.
            final ChoiceAdapter2 choiceAdapter = new ChoiceAdapter2(getActivity(), choiceItems, choiceItemsState);
            bld.setAdapter(choiceAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A tap on a row is reported only when that row's enabled flag is true. Either
                    // way, the dialog is then dismissed.
                    if (choiceItemsState[which]) {
                        if (listener != null) {
                            listener.onItemPicked(which);
                        }
                    }
                    dismissAllowingStateLoss();
                }
            });
        } else {
            // This is the fallback for plain lists, and also for single-choice requests whose item
            // list is empty. A tap reports its index and closes the dialog.
            bld.setItems(choiceItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (listener != null) {
                                listener.onItemPicked(i);
                            }
                            dismissAllowingStateLoss();
                        }
                    }

            );
        }
        return bld.create();
    }

    /**
     * Adapter that shows each item as a text row and marks it enabled or disabled from the
     * parallel boolean array. Both arrays are indexed by the same position, so they should be the
     * same length.
     */
    public static final class ChoiceAdapter2 extends BaseAdapter {
        public final Context context;

        @NonNull
        public final String[] items;

        @NonNull
        public final boolean[] enabledStates;

        public ChoiceAdapter2(FragmentActivity activity,
                              @NonNull String[] items,
                              @NonNull boolean[] enabledStates) {
            this.context = activity;
            this.items = items;
            this.enabledStates = enabledStates;
        }

        @Override
        public int getCount() {
            // The count comes from the state array. If there are more states than items, getItem
            // and getView fail at the extra positions.
            return enabledStates.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are cast straight to TextView, so the root of the inflated layout must
            // be a TextView.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) LayoutInflater.from(context).inflate(R.layout.fuji_generic_item_picker_dialog, parent, false);
            }

            textView.setText(items[position]);
            textView.setEnabled(enabledStates[position]);
            // Both branches set the touch state on every call because views are reused across
            // positions. Enabled rows are made non-clickable so taps reach the list's item click
            // handler and the setAdapter listener. Disabled rows get a null click listener
            // instead.
            if (!enabledStates[position]) {
                textView.setOnClickListener(null);

            } else {
                textView.setClickable(false);
            }

            return textView;
        }
    }
}
