/*
 * Binds a list of Product objects into rows that show an image, name, description, price and an
 * availability toggle. onBindViewHolder sets the content on every bind and opens DialogActivity
 * when the image is tapped. The toggle and the two edit buttons are wired once per holder in its
 * constructor, and they look up the product through getAdapterPosition when clicked. The adapter
 * never changes a product itself. A caller that changes one through a listener redraws it with
 * refreshItem, or replaces the whole list with setProducts.
 */
package com.dradezo.charsooworker.view.adapter;

import app.common.util.errors.ErrorMessageFormatter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.Product;
import com.dradezo.charsooworker.util.Utils;
import com.dradezo.charsooworker.view.activity.DialogActivity;

import java.util.List;

/**
 * Adapter for product rows. Row clicks are reported through ClickProductListener and
 * EditProductListener.
 */
public class ARVProduct extends RecyclerView.Adapter<ARVProduct.ARVProductViewHolder> {
    /**
     * The context is used to start Glide and to read the uploads_url string.
     */
    public Context context;
    public List<Product> products;
    /**
     * Both listeners are null until their setters are called. A click made while a listener is
     * null is ignored.
     */
    public ClickProductListener clickListener;
    public EditProductListener editListener;

    /**
     * The list is held by reference, so a caller that changes it later must notify the adapter.
     */
    public ARVProduct(Context context, List<Product> products) {
        this.context = context;
        this.products = products;

    }

    @Override
    public void onBindViewHolder(@NonNull ARVProduct.ARVProductViewHolder holder, int position) {
        Product product = products.get(position);

        // The image address is the uploads_url setting plus getPicture(). The click passes only the raw
        // picture value under the "pic" extra, not the full address.
        Glide.with(context).load(ErrorMessageFormatter.newBuilder(context.getString(R.string.uploads_url)).append(product.getPicture()).toString()).into(((ARVProductViewHolder) holder).getPicImage());
        ((ARVProductViewHolder) holder).getPicImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), DialogActivity.class);
                intent.putExtra("pic",product.getPicture());
                Log.d("tag",product.getPicture());
                v.getContext().startActivity(intent);
            }
        });
        ((ARVProductViewHolder) holder).getNameText().setText(product.getName());
        ((ARVProductViewHolder) holder).getDescText().setText(product.getDesc());
        ((ARVProductViewHolder) holder).getPriceText().setText(Utils.formatNumber(product.getPrice()) + " "+"تومان");

        // Status 1 checks the toggle, and any other value unchecks it. Both branches are needed
        // because a recycled toggle would otherwise keep the previous row's state. setChecked does
        // not fire the click listener, so binding never calls onStatusChanged.
        if (product.getStatus() == 1) {
            ((ARVProductViewHolder) holder).getAvailableToggle().setChecked(true);
        } else {
            ((ARVProductViewHolder) holder).getAvailableToggle().setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @NonNull
    @Override
    public ARVProduct.ARVProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.recyclerview_store_product, parent, false);
        return new ARVProductViewHolder(view);
    }

    /**
     * This swaps the list reference and redraws every row. It is not an item-level diff.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    /**
     * pos must be a valid index in the current list.
     */
    public void refreshItem(int pos) {
        notifyItemChanged(pos);
    }

    public void setClickListener(ClickProductListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEditListener(EditProductListener editListener) {
        this.editListener = editListener;
    }

    public interface ClickProductListener {
        void onStatusChanged(Product product, boolean isChecked, int position);
    }

    public interface EditProductListener {
        void onEdit(Product product, boolean isAdditiveProduct, int position);
    }

    public class ARVProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView picImage;
        public TextView nameText, descText, priceText;
        public ToggleButton availableToggle;
        public ImageButton editButton, priceUpdateButton;

        public ARVProductViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.recyclerview_store_product_name_txt);
            descText = itemView.findViewById(R.id.recyclerview_store_product_desc_txt);
            priceText = itemView.findViewById(R.id.recyclerview_store_product_price_txt);
            picImage = itemView.findViewById(R.id.recyclerview_store_product_pic_img);
            availableToggle = itemView.findViewById(R.id.recyclerview_store_product_available_tgbtn);
            editButton = itemView.findViewById(R.id.recyclerview_store_product_edit_btn);
            priceUpdateButton = itemView.findViewById(R.id.recyclerview_store_product_priceupdate_btn);

            // The listener is attached once here, not per bind, so it reads the current position
            // and product at click time instead of capturing them.
            availableToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the holder is being removed or
                    // a layout is pending, and the check skips the callback in that case.
                    int pos = getAdapterPosition();
                    if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                        // By the time onClick runs, the toggle has already flipped, so isChecked
                        // is the new state that the user chose.
                        if (getAvailableToggle().isChecked()) {
                            clickListener.onStatusChanged(products.get(pos), true, pos);
                        } else {
                            clickListener.onStatusChanged(products.get(pos), false, pos);
                        }
                    }
                }
            });
            // false: price update, true: full edit
            priceUpdateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (editListener != null && pos != RecyclerView.NO_POSITION) {
                        editListener.onEdit(products.get(pos), false, pos);
                    }
                }
            });
            // This is the full-edit entry point. It passes true as the second argument, while the
            // price-update button passes false.
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (editListener != null && pos != RecyclerView.NO_POSITION) {
                        editListener.onEdit(products.get(pos), true, pos);
                    }
                }
            });
        }

        /**
         * onBindViewHolder reaches the bound views through these getters.
         */
        public ImageView getPicImage() {
            return picImage;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getDescText() {
            return descText;
        }

        public TextView getPriceText() {
            return priceText;
        }

        public ToggleButton getAvailableToggle() {
            return availableToggle;
        }
    }

}
