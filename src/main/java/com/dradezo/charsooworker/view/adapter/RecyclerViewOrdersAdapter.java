/*
 * Binds a list of Order objects to card rows and passes the Order of a tapped row to a
 * ClickOrderListener. Each bind fills the title, address, customer line and type, and converts up
 * to two Gregorian date strings to Jalali with PersianDate.toJalali. It picks one of four color
 * sets for the title, card stroke and three separator images from the type string and, for one
 * type, the canoffer value. setOrders swaps the list and redraws every row. setClickListener may
 * be called at any time, because the click handler reads the listener only when a tap happens.
 */
package com.dradezo.charsooworker.view.adapter;

import app.common.util.errors.ErrorMessageFormatter;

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
import com.dradezo.charsooworker.data.model.Order;

import java.util.List;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class RecyclerViewOrdersAdapter extends RecyclerView.Adapter<RecyclerViewOrdersAdapter.RecyclerViewOrdersAdapterViewHolder> {
    public Context context;
    public List<Order> orders;
    /**
     * Null until setClickListener is called; taps are ignored while it is null.
     */
    public ClickOrderListener clickListener;

    public RecyclerViewOrdersAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    @NonNull
    @Override
    public RecyclerViewOrdersAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_order, parent, false);
        return new RecyclerViewOrdersAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewOrdersAdapterViewHolder holder, int position) {
        Order order = orders.get(position);

        // A new PersianDate is made on every bind; it serves only as the object on which toJalali is
        // called below.
        PersianDate today = new PersianDate();
        PersianDateFormat pdformater1 = new PersianDateFormat();
        pdformater1.format(today);

        holder.titleText.setText(order.getOrdername());

        // The date must start with year, month and day as digits: characters 0 to 3, 5 to 6 and 8
        // to 9, with characters 4 and 7 skipped whatever they hold. A string shorter than ten
        // characters or with non-digits there throws inside the try, is caught, and leaves the
        // row's date and time views with the text they had before.
        if (order.getDate1() != null && !order.getDate1().isEmpty()) {
            try {
                int[] persianDate = today.toJalali(Integer.parseInt(order.getDate1().substring(0, 4)), Integer.parseInt(order.getDate1().substring(5, 7)), Integer.parseInt(order.getDate1().substring(8, 10)));

                // The three ints from toJalali are joined with "-" and are not zero-padded, so 7 prints
                // as 7, not 07.
                holder.date1Text.setText(String.valueOf(persianDate[0]) + "-" + String.valueOf(persianDate[1]) + "-" + String.valueOf(persianDate[2]));
                // The time is shown only once the date has parsed, and it is shown as stored,
                // without conversion.
                holder.time1Text.setText(order.getTime1());
            } catch (Exception e) {
            }
        } else {
            // A recycled row must not keep another order's first date.
            holder.date1Text.setText("");
            holder.time1Text.setText("");
        }
        if (order.getDate2() != null && !order.getDate2().isEmpty()) {
            try {
                // Made visible before parsing, so the box stays visible even if the parse below
                // throws.
                holder.date2Box.setVisibility(View.VISIBLE);
                int[] persianDate = today.toJalali(Integer.parseInt(order.getDate2().substring(0, 4)), Integer.parseInt(order.getDate2().substring(5, 7)), Integer.parseInt(order.getDate2().substring(8, 10)));

                holder.date2Text.setText(String.valueOf(persianDate[0]) + "-" + String.valueOf(persianDate[1]) + "-" + String.valueOf(persianDate[2]));
                holder.time2Text.setText(order.getTime2());
            } catch (Exception e) {
            }
        } else {
            // A recycled row must not keep another order's second date.
            holder.date2Box.setVisibility(View.GONE);
        }

        holder.addressText.setText(order.getAddress());

        // The three parts are joined with single spaces; string concatenation turns any null part
        // into the text "null".
        holder.descriptionText.setText(order.getOrdercustomername() + " " + order.getOrdercustomerlname() + " " + order.getOrdercustomerphone());

        holder.typeText.setText(order.getType());
        // getType() must not be null, since equals is called on it. The first matching branch
        // wins; a type matching none, or the last type with a null canoffer, leaves the title
        // color, stroke and separators as the recycled row last had them.
        if (order.getType().equals("شروع نشده")) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.recyclerview_order_referredorder_txt));
            holder.getCardView().setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_referredorder_shadow));
            // Each of the three separators gets the same color resource as the card stroke.
            ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_referredorder_shadow, holder.separator1);
            ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_referredorder_shadow, holder.separator2);
            ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_referredorder_shadow, holder.separator3);
        } else if (order.getType().equals("در حال انجام")) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.recyclerview_order_offeredorder_txt));
            holder.getCardView().setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_offeredorder_shadow));
            ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_offeredorder_shadow, holder.separator1);
            ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_offeredorder_shadow, holder.separator2);
            ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_offeredorder_shadow, holder.separator3);

        } else if (order.getType().equals("انجام شده")) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.recyclerview_order_doneorder_txt));
            holder.getCardView().setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
            ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_doneorder_shadow, holder.separator1);
            ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_doneorder_shadow, holder.separator2);
            ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_doneorder_shadow, holder.separator3);
        } else if (order.getType().equals("تسویه شده")) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.recyclerview_order_finishorder_txt));
            holder.getCardView().setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_finishorder_shadow));
            ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_finishorder_shadow, holder.separator1);
            ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_finishorder_shadow, holder.separator2);
            ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_finishorder_shadow, holder.separator3);
        } else if (order.getType().equals("مناقصه") && order.getCanoffer() != null) {

            // For this type the color set follows canoffer: "2" takes the same set as the second
            // type, "0" the same as the third, and any other value the same as the first.
            if (order.getCanoffer().equals("2")) {
                // Prints the text from ErrorMessageFormatter.formatMessage with canoffer appended
                // to standard output; no view changes here.
                System.out.println(ErrorMessageFormatter.formatMessage("offer color").append(order.getCanoffer()).toString());
                holder.titleText.setTextColor(context.getResources().getColor(R.color.recyclerview_order_offeredorder_txt));
                holder.getCardView().setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_offeredorder_shadow));
                ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_offeredorder_shadow, holder.separator1);
                ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_offeredorder_shadow, holder.separator2);
                ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_offeredorder_shadow, holder.separator3);

            } else if (order.getCanoffer().equals("0")) {
                System.out.println(ErrorMessageFormatter.formatMessage("offer color").append(order.getCanoffer()).toString());
                holder.titleText.setTextColor(context.getResources().getColor(R.color.recyclerview_order_doneorder_txt));
                holder.getCardView().setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
                ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_doneorder_shadow, holder.separator1);
                ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_doneorder_shadow, holder.separator2);
                ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_doneorder_shadow, holder.separator3);

            } else {
                System.out.println(ErrorMessageFormatter.formatMessage("offer color").append(order.getCanoffer()).toString());
                holder.titleText.setTextColor(context.getResources().getColor(R.color.recyclerview_order_referredorder_txt));
                holder.getCardView().setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_referredorder_shadow));
                ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_referredorder_shadow, holder.separator1);
                ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_referredorder_shadow, holder.separator2);
                ErrorMessageFormatter.tintImage(context, R.color.recyclerview_order_referredorder_shadow, holder.separator3);

            }

        }

    }


    @Override
    public int getItemCount() {
        // orders must not be null; its size is the row count.
        return orders.size();
    }


    /**
     * An inner class, so the click handler reads the adapter's current orders and clickListener.
     */
    public class RecyclerViewOrdersAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public MaterialCardView cardView;
        public TextView date1Text;
        public TextView time1Text;
        public RelativeLayout date2Box;
        public TextView date2Text;
        public TextView time2Text;
        public TextView addressText;
        public TextView descriptionText;
        public TextView typeText;
        public ImageView separator1, separator2, separator3;

        /**
         * Each view is found once per inflated row; findViewById returns null for an id missing
         * from recyclerview_order, and binding would then throw.
         */
        public RecyclerViewOrdersAdapterViewHolder(@NonNull View itemView) {
            super(itemView);


            cardView = itemView.findViewById(R.id.recyclerview_orders_mtrcdvw);
            titleText = itemView.findViewById(R.id.recyclerview_orders_title_txt);
            date1Text = itemView.findViewById(R.id.recyclerview_orders_date1_txt);
            time1Text = itemView.findViewById(R.id.recyclerview_orders_time1_txt);
            date2Box = itemView.findViewById(R.id.recyclerview_orders_date2box_lnlyt);
            date2Text = itemView.findViewById(R.id.recyclerview_orders_date2_txt);
            time2Text = itemView.findViewById(R.id.recyclerview_orders_time2_txt);
            addressText = itemView.findViewById(R.id.recyclerview_orders_address_txt);
            descriptionText = itemView.findViewById(R.id.recyclerview_orders_description_txt);
            typeText = itemView.findViewById(R.id.recyclerview_orders_type_txt);
            separator1 = itemView.findViewById(R.id.recyclerview_orders_lineseprator1_img);
            separator2 = itemView.findViewById(R.id.recyclerview_orders_lineseprator2_img);
            separator3 = itemView.findViewById(R.id.recyclerview_orders_lineseprator3_img);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not stored at bind time, so after inserts
                    // or removals the tap still maps to the row's current order. NO_POSITION,
                    // which the holder reports when it has no valid position, such as after
                    // notifyDataSetChanged before the next layout, is skipped.
                    int position = getAdapterPosition();
                    if (clickListener != null && position != RecyclerView.NO_POSITION) {
                        clickListener.onOrderClick(orders.get(position));
                    }
                }
            });
        }

        public MaterialCardView getCardView() {
            return cardView;
        }

    }

    public void setOrders(List<Order> orders) {
        // The list reference itself is kept, so later changes made to that list show in the
        // adapter on the next notify.
        this.orders = orders;
        // Rebinds every visible row, since the adapter has no per-item change information.
        notifyDataSetChanged();
    }

    public interface ClickOrderListener {
        /**
         * Receives the Order whose row was tapped, looked up by the holder's adapter position at
         * tap time.
         */
        void onOrderClick(Order order);
    }

    public void setClickListener(ClickOrderListener listener) {
        clickListener = listener;
    }
}
