/*
 * Renders a settings screen as a RecyclerView list, with an optional account header row first and
 * a policy footer row last around the ISettingItem list. getItemViewType picks a numeric type for
 * each position. onCreateViewHolder maps that type to a layout and view holder, and
 * onBindViewHolder fills the holder from the matching item. The same posOffset converts adapter
 * positions to list indices in the adapter and back to list indices in the holders' click
 * callbacks. Listeners are copied into each holder when it is created, so their setters must run
 * before the list first lays out; holders that already exist keep the old reference.
 */
package com.yahoo.mobile.client.android.oldpilot.settings;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.yahoo.mobile.client.android.abu.core.account.ui.AccountInsetView;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.ConfigCenter;
import com.yahoo.mobile.client.android.apactv.setting.item.ISettingItem;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.settings.item.SettingEnvRadioGroupItem;
import com.yahoo.mobile.client.android.oldpilot.settings.item.SettingRadioGroupItem;
import com.yahoo.mobile.client.android.oldpilot.settings.item.SettingSwitchDescriptionItem;
import com.yahoo.mobile.client.android.oldpilot.settings.item.SettingTextItem;
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.List;

public class SettingItemAdapter extends RecyclerView.Adapter {

    private static final String TAG = "SettingItemAdapter";

    /**
     * Held by reference, not copied, so addSettings appends to the caller's own list.
     */
    private final List<ISettingItem> allSettings;
    /**
     * This flag and isNotificationInitialized are only stored and returned through their accessors
     * in this class; neither affects binding.
     */
    private boolean areNotificationsEnable = true;
    private boolean isNotificationInitialized = true;
    /**
     * When false, items whose visible condition is 1 are given the empty placeholder type -1.
     */
    private boolean isLogin = false;
    /**
     * Number of rows before the first setting; it is 1 with a header and 0 without.
     */
    private final int posOffset;
    /**
     * Number of rows after the last setting, reserved for the footer; it follows hasHeader exactly
     * like posOffset.
     */
    private final int sizeEndPadding;

    /**
     * Each of these callbacks is handed to a view holder in onCreateViewHolder and is not read
     * again after that.
     */
    private AccountInsetView.ActionCallback accountInsetCallback;
    private HeaderViewClickListener headerViewClickListener;
    private ItemViewClickListener itemViewClickListener;
    private InitStyleListener initStyleListener;
    private RadioGroup.OnCheckedChangeListener radioButtonClickListener;
    private SwitchViewClickListener switchViewClickListener;
    private RadioGroupCheckedListener radioGroupCheckListener;

    /**
     * hasHeader adds both the header and the footer row. For example, with a header and 5
     * settings, position 0 is the header, positions 1 to 5 are settings 0 to 4, and position 6 is
     * the footer.
     */
    public SettingItemAdapter(boolean hasHeader, List<ISettingItem> allSettings) {
        if (hasHeader) {
            posOffset = 1;
            sizeEndPadding = 1;
        } else {
            posOffset = 0;
            sizeEndPadding = 0;
        }
        this.allSettings = allSettings;
    }

    /**
     * A null list is ignored. Otherwise the items are appended and the whole list is refreshed,
     * because positions after the old end shift the footer.
     */
    public void addSettings(List<ISettingItem> settings) {
        if (settings != null) {
            allSettings.addAll(settings);
            notifyDataSetChanged();
        }
    }

    public boolean areNotificationsDisplayed() {
        return areNotificationsEnable;
    }

    List<ISettingItem> getAllSettings() {
        return allSettings;
    }

    @Override
    public int getItemCount() {
        // With a header and 5 settings this gives 5 + 1 + 1 = 7 rows; without a header it gives 5.
        return allSettings.size() + posOffset + sizeEndPadding;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below posOffset are the header (type 0), and positions past the last setting
        // are the footer (type 1). Any other position reads the item at position - posOffset.
        if (position < posOffset) {
            return 0;
        } else if (position >= posOffset + allSettings.size()) {
            return 1;
        } else {
            ISettingItem item = allSettings.get(position - posOffset);
            // The hidden item keeps its row as an empty placeholder instead of being removed, so
            // adapter positions still line up with list indices.
            if (!isLogin && item.getVisibleCondition() == 1) {
                return -1;
            } else {
                return item.getType();
            }
        }
    }

    public boolean isNotificationInitialized() {
        return isNotificationInitialized;
    }

    /**
     * Login state can switch any item between its own type and -1, so every row is refreshed
     * rather than one.
     */
    public void notifyLoginStateChange(boolean isLogin) {
        this.isLogin = isLogin;
        notifyDataSetChanged();
    }

    void notifySettingItemChanged(ISettingItem item) {
        // indexOf finds the item by equals. An item not in the list is silently skipped, and a
        // found index is shifted by posOffset to get its adapter row.
        int idx = allSettings.indexOf(item);
        if (idx >= 0) {
            notifyItemChanged(idx + posOffset);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type comes from the holder, so the header, footer and placeholder rows, which have
        // no item data, return before any list lookup.
        int viewType = holder.getItemViewType();
        if (viewType == 0 || viewType == 1
                || viewType == -1) {
            return;
        }

        // Only item rows reach this point, so position - posOffset is a valid index into
        // allSettings.
        ISettingItem item = allSettings.get(position - posOffset);
        switch (viewType) {
            case 2:
            {
                SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                String title = item.getTitle();
                // The title of a section item must not be null. An empty title hides the heading
                // view entirely instead of leaving a blank line.
                if (title.isEmpty()) {
                    sectionViewHolder.tvSectionTitle.setVisibility(View.GONE);
                } else {
                    sectionViewHolder.tvSectionTitle.setText(title);
                    sectionViewHolder.tvSectionTitle.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 3:
            case 6:
            {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Types 3 and 6 must be backed by SettingTextItem, or this cast throws.
                SettingTextItem settingTextItem = (SettingTextItem) item;
                itemViewHolder.tvSettingTitle.setText(settingTextItem.getTitle());
                itemViewHolder.ivArrow.setVisibility(
                        (settingTextItem.isHasArrow() ? View.VISIBLE : View.GONE));
                String newDescription = settingTextItem.getDescription();
                // The visibility is set in both branches because recycled holders may still show a
                // previous item's description.
                if (!TextUtils.isEmpty(newDescription)) {
                    itemViewHolder.description.setText(newDescription);
                    itemViewHolder.description.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.description.setVisibility(View.GONE);
                }
                // A resource id of 0 hides the icon; see setImageIcon.
                itemViewHolder.setImageIcon(settingTextItem.getImageResourceId());
                break;
            }
            case 8:
            case 9:
            {
                SwitchItemViewHolder switchItemViewHolder = (SwitchItemViewHolder) holder;
                SettingSwitchDescriptionItem switchDescriptionItem =
                        (SettingSwitchDescriptionItem) item;
                String newDescription = switchDescriptionItem.getDescription();
                if (!TextUtils.isEmpty(newDescription)) {
                    switchItemViewHolder.description.setText(newDescription);
                    switchItemViewHolder.description.setVisibility(View.VISIBLE);
                } else {
                    switchItemViewHolder.description.setVisibility(View.GONE);
                }
                switchItemViewHolder.tvSettingTitle.setText(switchDescriptionItem.getTitle());
                // The listener is removed while the stored state is applied, so binding or
                // recycling does not report a user toggle to switchViewClickListener.
                switchItemViewHolder.notificationSwitch.setOnCheckedChangeListener(null);
                switchItemViewHolder.notificationSwitch.setChecked(
                        switchDescriptionItem.isChecked());
                switchItemViewHolder.notificationSwitch.setOnCheckedChangeListener(
                        switchItemViewHolder);
                // The switch can be shown disabled while still displaying the item's checked
                // state.
                switchItemViewHolder.notificationSwitch.setEnabled(
                        switchDescriptionItem.isEnabledUi());
                break;
            }
            case 10:
            {
                EnvRadioGroupViewHolder envRadioGroupViewHolder =
                        (EnvRadioGroupViewHolder) holder;
                SettingEnvRadioGroupItem envRadioGroupItem = (SettingEnvRadioGroupItem) item;
                // The listener is detached during check so binding does not fire
                // radioButtonClickListener. It is reattached afterwards.
                RadioGroup envRadioGroup =
                        EnvRadioGroupViewHolder.getRadioGroup(envRadioGroupViewHolder);
                envRadioGroup.setOnCheckedChangeListener(null);
                envRadioGroup.check(envRadioGroupItem.getSeleteViewId());
                envRadioGroup.setOnCheckedChangeListener(
                        envRadioGroupViewHolder.onCheckedChangeListener);

                envRadioGroupViewHolder.tvSettingTitle.setText(
                    envRadioGroupItem.getTitle());
                break;
            }
            // The whole radio group is rebuilt for each bind, because the number of options
            // differs from item to item.
            case 11: {
                RadioGroupViewHolder radioGroupViewHolder = (RadioGroupViewHolder) holder;
                radioGroupViewHolder.bind((SettingRadioGroupItem) item, position);
                break;
            }
            default:
                // An unknown type only logs; the row keeps whatever its holder already shows.
                Log.e(TAG, "onBindViewHolder(): unsupported viewType: " + viewType);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_setting_header, parent, false);
                return new HeaderViewHolder(view, accountInsetCallback);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_section, parent, false);
                return new SectionViewHolder(view, initStyleListener);
            case 3:
            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_text, parent, false);
                // posOffset is passed so the holder can turn its adapter position back into a list
                // index when clicked.
                return new ItemViewHolder(view, posOffset, itemViewClickListener);
            case 8:
            case 9:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_switch_desc, parent, false);
                return new SwitchItemViewHolder(view, posOffset, switchViewClickListener);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_footer, parent, false);
                return new FooterViewHolder(view, headerViewClickListener);
            case 10:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_env_radio_group, parent, false);
                return new EnvRadioGroupViewHolder(view, radioButtonClickListener);
            case 11:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_radio_group, parent, false);
                return new RadioGroupViewHolder(view, radioGroupCheckListener);
            // Placeholder rows get a plain View with nothing to bind.
            case -1:
                return new InvisibleViewHolder(new View(parent.getContext()));
            default:
                // An unknown type is logged and no holder is produced.
                Log.e(TAG, "onCreateViewHolder(): unsupported viewType: " + viewType);
                return null;
        }
    }

    public void setAccountInsetCallback(AccountInsetView.ActionCallback accountInsetCallback) {
        this.accountInsetCallback = accountInsetCallback;
    }

    public void setAreNotificationsDisplayed(boolean areNotificationsDisplayed) {
        this.areNotificationsEnable = areNotificationsDisplayed;
    }

    public void setHeaderViewClickListener(HeaderViewClickListener headerViewClickListener) {
        this.headerViewClickListener = headerViewClickListener;
    }

    public void setInitStyleListener(final InitStyleListener initStyleListener) {
        this.initStyleListener = initStyleListener;
    }

    public void setItemViewClickListener(ItemViewClickListener itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;
    }

    public void setNotificationInitialized(boolean notificationInitialized) {
        isNotificationInitialized = notificationInitialized;
    }

    /**
     * Used for type 10 rows, both when their holder is created and when the listener is reattached
     * after each bind.
     */
    public void setRadioButtonClickListener(RadioGroup.OnCheckedChangeListener listener) {
        this.radioButtonClickListener = listener;
    }

    /**
     * Used for type 11 rows; it is attached to the radio group only inside
     * RadioGroupViewHolder.bind.
     */
    public void setRadioGroupCheckListener(RadioGroupCheckedListener radioButtonClickListener) {
        this.radioGroupCheckListener = radioButtonClickListener;
    }

    public void setSwitchViewClickListener(
        SwitchViewClickListener switchViewClickListener) {
        this.switchViewClickListener = switchViewClickListener;
    }

    /**
     * Passes the account callback to the inset view. The row's own click only runs the
     * ViewSwazzledHooks hook and does nothing else.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AccountInsetView insetView;

        public HeaderViewHolder(View itemView, AccountInsetView.ActionCallback accountInsetCallback) {
            super(itemView);
            insetView = itemView.findViewById(R.id.yahoo_account_identity_view);
            itemView.setOnClickListener(this);
            insetView.setActionCallback(accountInsetCallback);
        }

        @Override
        public void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
        }
    }

    /**
     * Called once per section holder, at creation, with tag 2 and the section's title view, so the
     * styling is not reapplied on rebind.
     */
    public interface InitStyleListener {
        void initTextStyle(int tag, TextView textView);
    }

    /**
     * idx is the index in the settings list, not the adapter position.
     */
    public interface ItemViewClickListener {
        void onClick(int idx);
    }

    /**
     * Returning false rejects the change, and the switch flips back to its earlier state.
     */
    public interface SwitchViewClickListener {
        boolean onCheckedChanged(boolean isChecked, int idx);
    }

    /**
     * Invoked from the footer row's click, not from the header.
     */
    public interface HeaderViewClickListener {
        void showPolicy();
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvSectionTitle;

        public SectionViewHolder(View itemView, InitStyleListener initStyleListener) {
            super(itemView);
            tvSectionTitle = itemView.findViewById(R.id.item_section_title);
            initStyle(itemView, initStyleListener);
        }

        private void initStyle(View itemView, InitStyleListener initStyleListener) {
            if (initStyleListener != null) {
                initStyleListener.initTextStyle(2, this.tvSectionTitle) ;
            }
        }
    }

    /**
     * Shared by text types 3 and 6; a click anywhere on the row reports the item's list index.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView description;
        protected ImageView imageIcon;
        protected ImageView ivArrow;
        protected TextView tvSettingTitle;
        private ItemViewClickListener itemViewClickListener;
        private int posOffset;

        public ItemViewHolder(
                View itemView,
                int posOffset,
                ItemViewClickListener itemViewClickListener) {
            super(itemView);
            this.posOffset = posOffset;
            tvSettingTitle = itemView.findViewById(R.id.setting_title);
            ivArrow = itemView.findViewById(R.id.arrow);
            imageIcon = itemView.findViewById(R.id.image_icon);
            description = itemView.findViewById(R.id.setting_description);
            this.itemViewClickListener = itemViewClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            if (itemViewClickListener != null) {
                // The position is read at click time, not bound earlier, so it stays correct after
                // inserts. NO_POSITION, for a row that is being removed or a pending update, is
                // ignored.
                int idx = getAdapterPosition();
                if (idx == RecyclerView.NO_POSITION) {
                    return;
                }
                itemViewClickListener.onClick(idx - posOffset);
            }
        }

        public void setImageIcon(int resourceId) {
            // 0 means no icon: the image is hidden rather than loaded.
            if (resourceId != 0) {
                ImageLoader.load(resourceId).into(imageIcon);
                imageIcon.setVisibility(View.VISIBLE);
            } else {
                imageIcon.setVisibility(View.GONE);
            }
        }
    }

    static class SwitchItemViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        protected TextView description;
        protected TextView tvSettingTitle;
        protected SwitchMaterial notificationSwitch;
        private int posOffset;
        private SwitchViewClickListener switchViewClickListener;

        public SwitchItemViewHolder(View itemView, int posOffset,
                                    SwitchViewClickListener switchViewClickListener) {
            super(itemView);
            this.posOffset = posOffset;
            tvSettingTitle = itemView.findViewById(R.id.setting_title);
            notificationSwitch = itemView.findViewById(R.id.notification_switch);
            description = itemView.findViewById(R.id.setting_description);
            this.switchViewClickListener = switchViewClickListener;
            notificationSwitch.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int idx = getAdapterPosition();
            if (idx == RecyclerView.NO_POSITION) {
                return;
            }
            idx = idx - posOffset;
            if (switchViewClickListener != null) {
                // The listener decides whether the change stands; with no listener set, every
                // toggle is kept.
                if (!switchViewClickListener.onCheckedChanged(notificationSwitch.isChecked(), idx)) {
                     // The switch is reverted with this listener removed, so the revert does not
                     // call back into onCheckedChanged and ask the listener again.
                     notificationSwitch.setOnCheckedChangeListener(null);
                     notificationSwitch.setChecked(!isChecked);
                     notificationSwitch.setOnCheckedChangeListener(this);
                }
            }
        }
    }

    /**
     * Keeps its listener in a field so onBindViewHolder can reattach it after setting the checked
     * button.
     */
    static class EnvRadioGroupViewHolder extends RecyclerView.ViewHolder {

        private RadioGroup radioGroup;
        protected TextView tvSettingTitle;
        private RadioGroup.OnCheckedChangeListener onCheckedChangeListener;

        public EnvRadioGroupViewHolder(View itemView,
                                       RadioGroup.OnCheckedChangeListener listener) {
            super(itemView);
            radioGroup = itemView.findViewById(R.id.env_radio_group);
            tvSettingTitle = itemView.findViewById(R.id.setting_title);
            onCheckedChangeListener = listener;
            radioGroup.setOnCheckedChangeListener(listener);
        }

        /**
         * Static accessor through which the adapter reaches the holder's private radio group.
         */
        static RadioGroup getRadioGroup(EnvRadioGroupViewHolder holder) {
            return holder.radioGroup;
        }
    }

    /**
     * Its options are not fixed in the layout; bind builds one button for each title of the item.
     */
    static class RadioGroupViewHolder extends RecyclerView.ViewHolder {

        private RadioGroup radioGroup;
        protected TextView tvSettingTitle;
        private RadioGroupCheckedListener onCheckedChangeListener;

        public RadioGroupViewHolder(View itemView,
                                    RadioGroupCheckedListener listener) {
            super(itemView);
            radioGroup = itemView.findViewById(R.id.radio_group);
            tvSettingTitle = itemView.findViewById(R.id.setting_title);
            onCheckedChangeListener = listener;
        }

        public void bind(SettingRadioGroupItem item, int position) {
            // Removing the listener before clearing and adding buttons keeps the rebuild and the
            // initial setChecked from reporting a selection.
            radioGroup.setOnCheckedChangeListener(null);
            radioGroup.removeAllViews();
            tvSettingTitle.setText(item.getTitle());
            String checkedText = item.getCheckedItem();
            for (int i = 0; i < item.getItemTitleList().size(); i++) {
                String title = item.getItemTitleList().get(i);
                MaterialRadioButton rb = new MaterialRadioButton(itemView.getContext());
                rb.setText(title);
                rb.setChecked(title.equals(checkedText));
                // Each button's id is its index in the title list, so checkedId can be used
                // directly as an index into that list in the listener below.
                rb.setId(i);
                LinearLayout.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // Equal weight 1 gives every option the same share of the group's width.
                params.weight = 1.0f;
                radioGroup.addView(rb, params);
            }
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                // Reports the chosen title and the item's tag. The tag must be a String or null,
                // or the cast throws when the user picks an option.
                onCheckedChangeListener.onCheckedChange(group, item.getItemTitleList().get(checkedId), (String) item.getTag());
            });
        }
    }

    public interface RadioGroupCheckedListener {
        void onCheckedChange(RadioGroup group, String checkedTitle, String tag);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        protected TextView policy;
        protected ImageView logo;
        private HeaderViewClickListener headerViewClickListener;

        public FooterViewHolder(View itemView, HeaderViewClickListener
                headerViewClickListener) {
            super(itemView);
            policy = itemView.findViewById(R.id.policy);
            // The policy text is chosen once, when the holder is created, based on
            // ConfigCenter.shouldUpdateTOS(); a later change in that value does not update an
            // existing footer.
            policy.setText(itemView.getResources().getString(
                    ConfigCenter.getInstance().shouldUpdateTOS()  ?
                            R.string.term_and_private_policy_update :
                            R.string.term_and_private_policy));
            logo = itemView.findViewById(R.id.logo);
            this.headerViewClickListener = headerViewClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            // Tapping anywhere on the footer asks the listener to show the policy; with no
            // listener set, it only runs the click hook.
            if (headerViewClickListener != null) {
                headerViewClickListener.showPolicy();
            }
        }
    }

    // empty placeholder for items hidden while logged out
    static class InvisibleViewHolder extends RecyclerView.ViewHolder {
        public InvisibleViewHolder(View itemView) {
            super(itemView);
        }
    }

}
