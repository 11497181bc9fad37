/*
 * Shows goods orders as cards with customer name, Jalali delivery date and time, address, customer
 * mobile and status, coloured by status. onBindViewHolder converts the delivery date and fills the
 * text views. It then picks a colour pair from the exact status string and applies it to the title
 * text, the card stroke and three separator images through setTint. Row taps go through the view
 * holder, which reads the adapter's current orders list and clickListener at click time, so
 * setOrders and setClickListener affect rows already on screen.
 */
package com.dradezo.charsooworker.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.GoodsOrder;

import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class ARGoodsOrder extends RecyclerView.Adapter<ARGoodsOrder.ARGoodsOrderViewHolder> {
    public Context context;
    public List<GoodsOrder> orders;
    /**
     * Stays null until setClickListener is called, and while it is null taps do nothing.
     */
    public ClickGoodsOrderListener clickListener;

    public ARGoodsOrder(Context context, List<GoodsOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    @NonNull
    @Override
    public ARGoodsOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_order, parent, false);
        return new ARGoodsOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ARGoodsOrderViewHolder holder, int position) {
        final GoodsOrder order = orders.get(position);
        PersianDate persianDate = new PersianDate();
        // The delivery date is cut at fixed positions as yyyy-mm-dd, so "2021-03-21" becomes
        // toJalali(2021, 3, 21). This parsing sits outside the try below, so a short or
        // non-numeric date throws out of onBindViewHolder.
        int[] pd = persianDate.toJalali(Integer.parseInt(order.getDeliverdate().substring(0, 4)), Integer.parseInt(order.getDeliverdate().substring(5, 7)), Integer.parseInt(order.getDeliverdate().substring(8, 10)));
        holder.title.setText(order.getCustomername());
        // Any exception while setting the date or time text is swallowed, and those views keep
        // whatever they showed before.
        try{
            // Year, month and day are joined with "-" and no zero padding.
            holder.date.setText(String.valueOf(pd[0]) + "-" + String.valueOf(pd[1]) + "-" + String.valueOf(pd[2]));
            holder.time.setText(order.getDelivertime());
        }catch(Exception exception){
        }
        holder.address.setText(order.getAddress());
        // The description view receives the customer's mobile number.
        holder.description.setText(order.getCustomer_mobile());
        holder.type.setText(order.getStatus());

        // getStatus() must not be null, since equals is called on it, and statuses match only
        // exactly. "ارسال شده" and "تحویل شده" share the doneorder colours. A status matching none
        // of the branches sets no colours, so a reused holder keeps the colours of the row it
        // showed before.
        if (order.getStatus().equals("معلق")) {
            holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_pendingorder_txt));
            holder.getCard().setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_pendingorder_shadow));
            setTint(context, R.color.recyclerview_order_pendingorder_shadow, holder.separator1);
            setTint(context, R.color.recyclerview_order_pendingorder_shadow, holder.separator2);
            setTint(context, R.color.recyclerview_order_pendingorder_shadow, holder.separator3);
        } else if (order.getStatus().equals("تایید فروشنده")) {
            holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_referredorder_txt));
            holder.getCard().setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_referredorder_shadow));
            setTint(context, R.color.recyclerview_order_referredorder_shadow, holder.separator1);
            setTint(context, R.color.recyclerview_order_referredorder_shadow, holder.separator2);
            setTint(context, R.color.recyclerview_order_referredorder_shadow, holder.separator3);
        } else if (order.getStatus().equals("در حال آماده سازی")) {
            holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_offeredorder_txt));
            holder.getCard().setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_offeredorder_shadow));
            setTint(context, R.color.recyclerview_order_offeredorder_shadow, holder.separator1);
            setTint(context, R.color.recyclerview_order_offeredorder_shadow, holder.separator2);
            setTint(context, R.color.recyclerview_order_offeredorder_shadow, holder.separator3);
        } else if (order.getStatus().equals("ارسال شده")) {
            holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_doneorder_txt));
            holder.getCard().setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
            setTint(context, R.color.recyclerview_order_doneorder_shadow, holder.separator1);
            setTint(context, R.color.recyclerview_order_doneorder_shadow, holder.separator2);
            setTint(context, R.color.recyclerview_order_doneorder_shadow, holder.separator3);
        } else if (order.getStatus().equals("لغو شده")) {
            holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_failed_txt));
            holder.getCard().setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_failed_shadow));
            setTint(context, R.color.recyclerview_order_failed_shadow, holder.separator1);
            setTint(context, R.color.recyclerview_order_failed_shadow, holder.separator2);
            setTint(context, R.color.recyclerview_order_failed_shadow, holder.separator3);
        } else if (order.getStatus().equals("تحویل شده")) {
            holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_doneorder_txt));
            holder.getCard().setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
            setTint(context, R.color.recyclerview_order_doneorder_shadow, holder.separator1);
            setTint(context, R.color.recyclerview_order_doneorder_shadow, holder.separator2);
            setTint(context, R.color.recyclerview_order_doneorder_shadow, holder.separator3);
        }

    }

    /**
     * Resolves the colour resource and sets it as the image's colour filter, which tints the
     * separator line.
     */
    private static void setTint(Context context, int colorRes, ImageView imageView) {
        imageView.setColorFilter(context.getResources().getColor(colorRes));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Replaces the list reference and marks every row as changed, so all visible rows are bound
     * again.
     */
    public void setOrders(List<GoodsOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * Can be called before or after rows are bound, since the listener is read on each tap;
     * passing null turns tap handling off.
     */
    public void setClickListener(ClickGoodsOrderListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the GoodsOrder behind a tapped row.
     */
    public interface ClickGoodsOrderListener {
        void onOrderClick(GoodsOrder order);
    }

    /**
     * Inner and non-static so its click handler can read the adapter's orders and clickListener
     * fields.
     */
    public class ARGoodsOrderViewHolder extends RecyclerView.ViewHolder {
        public MaterialCardView card;
        public TextView title, date, time, type, address, description;
        public ImageView separator1, separator2, separator3;

        public ARGoodsOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.recyclerview_orders_mtrcdvw);
            title = itemView.findViewById(R.id.recyclerview_orders_title_txt);
            date = itemView.findViewById(R.id.recyclerview_orders_date1_txt);
            time = itemView.findViewById(R.id.recyclerview_orders_time1_txt);
            RelativeLayout date2box = itemView.findViewById(R.id.recyclerview_orders_date2box_lnlyt);
            TextView date2txt = itemView.findViewById(R.id.recyclerview_orders_date2_txt);
            TextView time2txt = itemView.findViewById(R.id.recyclerview_orders_time2_txt);
            address = itemView.findViewById(R.id.recyclerview_orders_address_txt);
            description = itemView.findViewById(R.id.recyclerview_orders_description_txt);
            type = itemView.findViewById(R.id.recyclerview_orders_type_txt);
            separator1 = itemView.findViewById(R.id.recyclerview_orders_lineseprator1_img);
            separator2 = itemView.findViewById(R.id.recyclerview_orders_lineseprator2_img);
            separator3 = itemView.findViewById(R.id.recyclerview_orders_lineseprator3_img);

            // One listener, set when the holder is created, serves every order the holder is later
            // bound to, because it looks up the position on each tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION when the row was removed or the data
                    // changed before the next layout. The guard skips the tap then instead of
                    // calling get with -1.
                    if (clickListener != null && position != RecyclerView.NO_POSITION) {
                        clickListener.onOrderClick(orders.get(position));
                    }
                }
            });
        }

        /**
         * Exposes the card so its stroke colour can be set per status.
         */
        public MaterialCardView getCard() {
            return card;
        }

    }
}
