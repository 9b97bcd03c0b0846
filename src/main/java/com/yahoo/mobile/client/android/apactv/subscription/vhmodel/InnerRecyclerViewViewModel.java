package com.yahoo.mobile.client.android.apactv.subscription.vhmodel;

import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.model.follow.SubscribableItem;
import com.yahoo.mobile.client.android.apactv.model.stream.EntityMeta;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.subscription.FollowingEntitiesAdapter;
import com.yahoo.mobile.client.android.apactv.subscription.viewholder.InnerRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * pass {@link FollowingEntitiesAdapter.SubscriptionItem} as ViewModel for {@link androidx.recyclerview.widget.RecyclerView.ViewHolder}
 */
public class InnerRecyclerViewViewModel implements InnerRecyclerViewHolder.Model<List<VHModel>> {

    /**
     * The wrapped item supplies both the view type and the raw list that is converted in the
     * constructor.
     */
    private FollowingEntitiesAdapter.SubscriptionItem<List<JsonModel>> subscriptionItem;

    // since already transformed in ViewModel, could be directly get via getData()
    private List<VHModel> modelItems;

    public InnerRecyclerViewViewModel(FollowingEntitiesAdapter.SubscriptionItem<List<JsonModel>> subscriptionItem){
        this.subscriptionItem = subscriptionItem;
        // The conversion runs once here, so later changes to the item's list do not reach
        // getData().
        modelItems = transform(subscriptionItem.getData());
    }

    @Override
    public int getViewType() {
        return subscriptionItem.getViewType();
    }

    /**
     * get corresponding VHModel(viewModel) according to view type and JsonModel (data)
     * @param viewType view type
     * @param jsonModel JsonModels
     * @return the matching VHModel, or null if none matches
     */
    private VHModel getViewModel(int viewType, Object jsonModel) {
        switch (viewType) {
            // In the snap type, a SubscribableItem is used only when its inner item is a Channel;
            // other inner items give null.
            case 0: // snap view type
                if (jsonModel instanceof SubscribableItem ) {
                    Object item = ((SubscribableItem) jsonModel).getItem();
                    if (item instanceof Channel) {
                        return new ChannelSnapViewModel((Channel) item);
                    }
                } else if (jsonModel instanceof FollowItem) {
                    return new FollowItemSnapViewModel((FollowItem) jsonModel);
                }
                break;
            // The small type accepts only EntityMeta; anything else gives null.
            case 16: // small view type
                if (jsonModel instanceof EntityMeta) {
                    return new EntityMetaSmallChannelViewModel((EntityMeta) jsonModel);
                }
                break;
        }
        // Unknown view types also end here, so every entry of such a list is dropped.
        return null;
    }

    @Override
    public List<VHModel> getData() {
        // use modelItems as data
        return modelItems;
    }

    /**
     * transform a JsonModel list into a `VHModel` list
     * @param jsonModelList jsonModel list
     * @return list of VHModel
     */
    private List<VHModel> transform(List<JsonModel> jsonModelList) {
        ArrayList<VHModel> viewModels = new ArrayList<>();
        // The list must not be null; an empty list gives an empty result.
        for (int i = 0; i < jsonModelList.size(); i++) {
            JsonModel jsonModel = jsonModelList.get(i);
            // Every entry is converted with the same view type, the one taken from the wrapping
            // item.
            VHModel model = getViewModel(subscriptionItem.getViewType(), jsonModel);
            // Entries with no matching model are skipped, so the result can be shorter than the
            // input, e.g. 5 entries with 2 unmatched give 3 models.
            if (model != null)
                viewModels.add(model);
        }
        return viewModels;
    }

    @Override
    public void onClicked() {
    }

    @Override
    public void setCallBack(ClickCallBack callBack) {
    }
}
