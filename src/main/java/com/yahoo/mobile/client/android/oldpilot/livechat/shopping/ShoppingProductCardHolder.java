/*
 * Fills one product card, inflated from a layout resource, from a Product. onCreate looks up the
 * image, title, promotion, price and seller views on the root, and bind fills them. A null field
 * clears its view, so a recycled card shows nothing left over from its previous product. bind also
 * stores the Product as the card's tag, which is how a click finds its product.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat.shopping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.livechat.core.model.ec.Product;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.ViewHolder;

import java.text.NumberFormat;

public class ShoppingProductCardHolder extends ViewHolder<Product, ViewHolder.Callbacks> {

    protected ImageView productImageView;
    protected TextView productTitle;
    protected TextView productActivity;
    protected TextView productPrice;
    protected TextView productFrom;

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(Product aProduct) {

        if (aProduct.getImage() != null) {
            ImageLoader.load(aProduct.getImage())
                    .into(productImageView);
        } else {
            // Clearing the image keeps a recycled card from showing an earlier product's picture.
            productImageView.setImageDrawable(null);
        }

        if (aProduct.getTitle() != null) {
            productTitle.setText(aProduct.getTitle());
        } else {
            productTitle.setText(null);
        }

        if (aProduct.getSeller() != null) {
            productFrom.setText(aProduct.getSeller());
        } else {
            productFrom.setText(null);
        }

        // The price is formatted with the default locale's grouping and prefixed with "$", e.g.
        // 1234 becomes "$1,234" in an English locale.
        productPrice.setText("$" + NumberFormat.getNumberInstance().format(aProduct.getCurrentPrice()));

        // The promotion label is shown only when the promotions list is non-null and non-empty.
        if (aProduct.getPromotions() != null && !aProduct.getPromotions().isEmpty()) {
            productActivity.setVisibility(View.VISIBLE);
        } else {
            productActivity.setVisibility(View.GONE);
        }

        itemView.setTag(aProduct);
    }

    public ShoppingProductCardHolder(@NonNull Context context) {
        super(context, R.layout.entity_view_shopping_product_card);
    }

    @Override
    public void onCreate(View root) {
        productImageView = root.findViewById(R.id.productImageView);
        productTitle = root.findViewById(R.id.productTitle);
        productActivity = root.findViewById(R.id.productPromotion);
        productPrice = root.findViewById(R.id.productPrice);
        productFrom = root.findViewById(R.id.productFrom);
    }
}
