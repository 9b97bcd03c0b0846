/*
 * Shows a shopping product card with an image, title, seller, price and a promotion marker, filled
 * from a Product in bind. onCreate finds the child views once; bind sets or clears each of them
 * and tags the item view with the product.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.livechat.core.model.ec.Product;

import java.text.NumberFormat;

public class ShoppingProductCardHolder extends ViewHolder<Product, ViewHolder.Callbacks> {

    protected ImageView productImageView;
    protected TextView productTitle;
    protected TextView productActivity;
    protected TextView productPrice;
    protected TextView productFrom;

    public ShoppingProductCardHolder(@NonNull Context context) {
        super(context, R.layout.card_shopping_product);
    }

    @Override
    protected void onCreate(View vItemView) {
        productImageView = vItemView.findViewById(R.id.productImageView);
        productTitle = vItemView.findViewById(R.id.productTitle);
        productActivity = vItemView.findViewById(R.id.productPromotion);
        productPrice = vItemView.findViewById(R.id.productPrice);
        productFrom = vItemView.findViewById(R.id.productFrom);
    }

    @Override
    public void bind(Product product) {

        // A null image, title or seller clears the previous value, so a recycled view does not
        // show the last product's data.
        if (null != product.getImage()) {
            ImageLoader.load(product.getImage())
                    .into(productImageView);
        } else {
            productImageView.setImageDrawable(null);
        }
        if (null != product.getTitle()) {
            productTitle.setText(product.getTitle());
        } else {
            productTitle.setText(null);
        }
        if (null != product.getSeller()) {
            productFrom.setText(product.getSeller());
        } else {
            productFrom.setText(null);
        }

        // The price uses the default locale's number format behind a fixed dollar sign, so 12990
        // shows as $12,990 in an English locale; no currency formatting is applied.
        productPrice.setText("$" + NumberFormat.getNumberInstance().format(product.getCurrentPrice()));

        // The promotion view is only shown or hidden here when the list is non-null and non-empty;
        // bind does not set its text.
        if (null != product.getPromotions() && product.getPromotions().size() > 0) {
            productActivity.setVisibility(View.VISIBLE);
        } else {
            productActivity.setVisibility(View.GONE);
        }

        // The product is stored as the item view's plain tag, so code holding the view can read it
        // back.
        itemView.setTag(product);
    }
}
