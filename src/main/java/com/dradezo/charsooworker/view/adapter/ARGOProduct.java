/*
 * Lists the products of a goods order with picture, name, description, ordered count and line
 * total. products and counts are two lists paired by index, set together in the constructor or in
 * setProducts. getItemCount follows products, so counts must be at least as long. Tapping a
 * picture opens DialogActivity with the picture's file name as the "pic" extra.
 */
package com.dradezo.charsooworker.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.Product;
import com.dradezo.charsooworker.util.Utils;
import com.dradezo.charsooworker.view.activity.DialogActivity;

import java.util.List;

public class ARGOProduct extends RecyclerView.Adapter<ARGOProduct.ARGOProductViewHolder> {
    public Context context;
    public List<Product> products;
    public List<Integer> counts;

    public ARGOProduct(Context context, List<Product> products, List<Integer> counts) {
        this.context = context;
        this.products = products;
        this.counts = counts;
    }

    @NonNull
    @Override
    public ARGOProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_goodsorder_product, parent, false);
        return new ARGOProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ARGOProductViewHolder holder, int position) {
        final Product product = products.get(position);

        // The image URL is the uploads_url string resource with the product's picture name
        // appended. Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(context.getString(R.string.uploads_url) + product.getPicture()).into(holder.getPic());
        holder.getPic().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), DialogActivity.class);
                // Only the bare file name is passed, not the full URL built for Glide above.
                intent.putExtra("pic", product.getPicture());
                Log.d("tag", product.getPicture());
                v.getContext().startActivity(intent);
            }
        });

        holder.getName().setText(product.getName());
        holder.getDesc().setText(product.getDesc());
        holder.getCount().setText(String.valueOf(counts.get(position)));
        // The line total is the count times the price string parsed as an int, then formatted;
        // count 3 and price "25000" give "75000" before Utils.formatNumber. A price that is not a
        // whole number throws NumberFormatException, and a total over Integer.MAX_VALUE wraps
        // around.
        holder.getPrice().setText(Utils.formatNumber(String.valueOf(counts.get(position) * Integer.parseInt(product.getPrice()))));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Replaces products and their counts, which line up by position.
     */
    public void setProducts(List<Product> products, List<Integer> counts) {
        this.products = products;
        this.counts = counts;
        notifyDataSetChanged();
    }

    /**
     * Holds the five views of one product row, looked up once when the row is inflated.
     */
    public class ARGOProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView pic;
        public TextView name, desc, price, count;

        public ARGOProductViewHolder(@NonNull View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.recyclerview_goodsorder_product_pic_img);
            name = itemView.findViewById(R.id.recyclerview_goodsorder_product_title_txt);
            count = itemView.findViewById(R.id.recyclerview_goodsorder_product_count_txt);
            price = itemView.findViewById(R.id.recyclerview_goodsorder_product_price_txt);
            desc = itemView.findViewById(R.id.recyclerview_goodsorder_product_desc_txt1);
        }

        public ImageView getPic() {
            return pic;
        }

        public TextView getName() {
            return name;
        }

        public TextView getDesc() {
            return desc;
        }

        public TextView getCount() {
            return count;
        }

        public TextView getPrice() {
            return price;
        }
    }
}
