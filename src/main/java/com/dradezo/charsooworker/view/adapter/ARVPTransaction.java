/*
 * Shows a list of Transaction objects as rows in a RecyclerView, with an optional loading row at
 * the end of the list. setLoaderVisible(true) appends a null placeholder to the shared list and
 * sets isLoaderVisible. While that flag is set, getItemViewType maps the last position to the
 * loading type, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills normal
 * rows and leaves loading rows untouched. Because setLoaderVisible(false) only removes a null that
 * is still the last element, callers should hide the loader before addTransactions appends the
 * next page.
 */
package com.dradezo.charsooworker.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.Transaction;
import com.dradezo.charsooworker.util.Utils;
import com.ramotion.foldingcell.FoldingCell;

import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class ARVPTransaction extends RecyclerView.Adapter{
    /**
     * These two values are what getItemViewType returns and what onCreateViewHolder switches on to
     * choose between the spinner layout and the transaction layout.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    /**
     * This is the caller's list, held by reference, so addTransactions and setLoaderVisible change
     * the caller's list in place. While the loader is shown, its last element is null.
     */
    public List<Transaction> transactions;
    public Context context;
    /**
     * This flag is true from setLoaderVisible(true) until setLoaderVisible(false). It is read only
     * by getItemViewType, so it must agree with whether the trailing null is really present.
     */
    public boolean isLoaderVisible = false;

    /**
     * The context is used during binding to resolve colours and drawables for each row.
     */
    public ARVPTransaction(Context context, List<Transaction> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    /**
     * position must be the list size before the append, because that is where addAll places the
     * new items. For example, 10 existing rows plus a page of 5 means passing 10, which notifies
     * positions 10 to 14.
     */
    public void addTransactions(List<Transaction> transactions,int position){
        // An empty page adds nothing and sends no notification.
        if (transactions.size()>0){
            this.transactions.addAll(transactions);
            System.out.println(transactions);
            notifyItemRangeInserted(position,transactions.size());
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the null placeholder while the loader is shown, which is what makes
        // room for the spinner row.
        return transactions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // While isLoaderVisible is true, the last element of transactions is the null placeholder
        // that setLoaderVisible added, and it is shown as the spinner.
        if(isLoaderVisible){
            // For example, 10 transactions plus the placeholder give a size of 11, so position 10
            // is the loading row and positions 0 to 9 are normal.
            if(position==transactions.size()-1){
                System.out.println("isLoaderVisible && position");
                return VIEW_TYPE_LOADING;
            }
        }
        System.out.println("VIEW_TYPE_NORMAL");
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The switch uses the holder's own type, so a LoadingItemViewHolder falls to the default
        // case and gets no binding.
        switch (holder.getItemViewType()){
            case VIEW_TYPE_NORMAL:
                // Loading rows never reach this point. The null check covers a null that is not
                // last, such as a placeholder left in the middle after a page was appended behind
                // it.
                Transaction transaction = transactions.get(position);
                System.out.println("pos "+position+ " "+transaction);
                if (transaction != null) {
                    ((ARVPTransactionViewHolder) holder).getAmountText().setText(Utils.formatNumber(String.valueOf(transaction.getAmount())) + "+ " + "تومان");
                    ((ARVPTransactionViewHolder) holder).getAmountText().setTextColor(context.getResources().getColor(R.color.gardeshAC_gozreshitem_shadow_green));
                    // For a date string shorter than 10 characters, one that is not numeric at the
                    // expected positions, or one that is null, the exception is swallowed. The
                    // date view then keeps whatever text the recycled holder showed before.
                    try {
                        // the date comes as yyyy-MM-dd and is converted with PersianDate
                        PersianDate persianDate = new PersianDate();
                        // The year, month and day are read from fixed offsets. For example,
                        // "2021-03-21" gives {2021, 3, 21}.
                        int[] AD = {Integer.parseInt(transaction.getDate().substring(0, 4)),
                                Integer.parseInt(transaction.getDate().substring(5, 7)),
                                Integer.parseInt(transaction.getDate().substring(8, 10))};
                        // The three converted values are joined with "-" and are not zero-padded,
                        // so single-digit months and days show as one digit.
                        int[] SH = persianDate.toJalali(AD[0], AD[1], AD[2]);
                        ((ARVPTransactionViewHolder) holder).getDateText().setText(SH[0] + "-" + SH[1] + "-" + SH[2]);
                    } catch (Exception e) {
                    }
                    ((ARVPTransactionViewHolder) holder).getAboutButton().setText(transaction.getAbout());
                    // The "+" text and green colour set above are the defaults. The first case
                    // overrides them with "-" and red, and the second keeps them. A null type
                    // throws NullPointerException, because Java's switch on a String does not
                    // accept null.
                    switch (transaction.getType()) {
                        // In this branch the stroke, amount text and sign colour turn red, the
                        // detail fields are filled, and click listeners are attached. Listeners
                        // are replaced on every bind, so a recycled holder never keeps a previous
                        // row's handler.
                        case "\u0628\u0631\u062f\u0627\u0634\u062a":
                            ((ARVPTransactionViewHolder) holder).getBabatText().setText(transaction.getAbout());
                            ((ARVPTransactionViewHolder) holder).getCardView().setStrokeColor(context.getResources().getColor(R.color.gardeshAC_gozreshitem_shadow_red));
                            ((ARVPTransactionViewHolder) holder).getAmountText().setTextColor(context.getResources().getColor(R.color.gardeshAC_gozreshitem_tozih_red_bg));
                            ((ARVPTransactionViewHolder) holder).getAmountText().setText(Utils.formatNumber(String.valueOf(transaction.getAmount())) + "- " + "تومان");
                            ((ARVPTransactionViewHolder) holder).getTrakoneshText().setText(transaction.getId());
                            ((ARVPTransactionViewHolder) holder).getOrderText().setText(transaction.getOrder_unique_code());
                            ((ARVPTransactionViewHolder) holder).getDescriptionText().setText(transaction.getDescription());
                            ((ARVPTransactionViewHolder) holder).getCodeText().setText(transaction.getCustomer_name());
                            ((ARVPTransactionViewHolder) holder).getMontahibeText().setText(transaction.getFrom_to());
                            ((ARVPTransactionViewHolder) holder).getCellContentView().setOnClickListener(new View.OnClickListener() {
                                @SuppressLint("ResourceType")
                                @Override
                                public void onClick(View v) {
                                    if (((ARVPTransactionViewHolder) holder).getCellContentView().getVisibility() == View.VISIBLE) {
                                        ((ARVPTransactionViewHolder) holder).getCellContentView().setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            ((ARVPTransactionViewHolder) holder).getFoldingCell().setOnClickListener(new View.OnClickListener() {
                                @SuppressLint("ResourceType")
                                @Override
                                public void onClick(View v) {
                                    // The click handler reads the holder's views at click time,
                                    // not the bound transaction. When the folding cell is visible,
                                    // it shows the arrow, starts its rotation and toggles the
                                    // cell.
                                    if (((ARVPTransactionViewHolder) holder).getFoldingCell().getVisibility() == View.VISIBLE) {
                                        ((ARVPTransactionViewHolder) holder).getArrowIcon().setVisibility(View.VISIBLE);
                                        // The arrow rotates from 360 to 180 degrees about its
                                        // centre over 800 ms. Because fill-after is false, the
                                        // arrow returns to its original angle once the animation
                                        // ends.
                                        RotateAnimation rotate = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        rotate.setDuration(800);
                                        rotate.setFillAfter(false);
                                        ((ARVPTransactionViewHolder) holder).getArrowIcon().setAnimation(rotate);
                                        ((ARVPTransactionViewHolder) holder).getFoldingCell().toggle(true);
                                        ((ARVPTransactionViewHolder) holder).getFoldingCell().initialize(10, Color.DKGRAY, 0);
                                        ((ARVPTransactionViewHolder) holder).getFoldingCell().initialize(30, 10, Color.DKGRAY, 0);
                                    } else if (((ARVPTransactionViewHolder) holder).getFoldingCell().getVisibility() == View.GONE) {
                                        ((ARVPTransactionViewHolder) holder).getArrowIcon().setVisibility(View.GONE);
                                    }
                                }
                            });
                            ((ARVPTransactionViewHolder) holder).getAmountSignText().setTextColor(context.getResources().getColor(R.color.gardeshAC_gozreshitem_tozih_red_bg));
                            ((ARVPTransactionViewHolder) holder).getAboutButton().setBackground(context.getResources().getDrawable(R.drawable.selector_transactiontype_reduse));
                            break;
                        // This branch sets a green stroke and sign colour and keeps the amount
                        // text and colour set before the switch. Otherwise it fills the same
                        // detail fields and attaches the same listeners as the first branch.
                        case "\u0648\u0627\u0631\u06cc\u0632":
                            ((ARVPTransactionViewHolder) holder).getCardView().setStrokeColor(context.getResources().getColor(R.color.gardeshAC_gozreshitem_shadow_green));
                            ((ARVPTransactionViewHolder) holder).getBabatText().setText(transaction.getAbout());
                            ((ARVPTransactionViewHolder) holder).getTrakoneshText().setText(transaction.getId());
                            ((ARVPTransactionViewHolder) holder).getOrderText().setText(transaction.getOrder_unique_code());
                            ((ARVPTransactionViewHolder) holder).getDescriptionText().setText(transaction.getDescription());
                            ((ARVPTransactionViewHolder) holder).getCodeText().setText(transaction.getCustomer_name());
                            ((ARVPTransactionViewHolder) holder).getMontahibeText().setText(transaction.getFrom_to());
                            ((ARVPTransactionViewHolder) holder).getCellContentView().setOnClickListener(new View.OnClickListener() {
                                @SuppressLint("ResourceType")
                                @Override
                                public void onClick(View v) {
                                    if (((ARVPTransactionViewHolder) holder).getCellContentView().getVisibility() == View.VISIBLE) {
                                        ((ARVPTransactionViewHolder) holder).getCellContentView().setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            ((ARVPTransactionViewHolder) holder).getFoldingCell().setOnClickListener(new View.OnClickListener() {
                                @SuppressLint("ResourceType")
                                @Override
                                public void onClick(View v) {
                                    // This handler is identical to the first branch's folding-cell
                                    // handler.
                                    if (((ARVPTransactionViewHolder) holder).getFoldingCell().getVisibility() == View.VISIBLE) {
                                        ((ARVPTransactionViewHolder) holder).getArrowIcon().setVisibility(View.VISIBLE);
                                        RotateAnimation rotate = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        rotate.setDuration(800);
                                        rotate.setFillAfter(false);
                                        ((ARVPTransactionViewHolder) holder).getArrowIcon().setAnimation(rotate);
                                        ((ARVPTransactionViewHolder) holder).getFoldingCell().toggle(true);
                                        ((ARVPTransactionViewHolder) holder).getFoldingCell().initialize(10, Color.DKGRAY, 0);
                                        ((ARVPTransactionViewHolder) holder).getFoldingCell().initialize(30, 10, Color.DKGRAY, 0);
                                    } else if (((ARVPTransactionViewHolder) holder).getFoldingCell().getVisibility() == View.GONE) {
                                        ((ARVPTransactionViewHolder) holder).getArrowIcon().setVisibility(View.GONE);
                                    }
                                }
                            });
                            ((ARVPTransactionViewHolder) holder).getAmountSignText().setTextColor(context.getResources().getColor(R.color.gardeshAC_gozreshitem_tozih_green_bg));
                            ((ARVPTransactionViewHolder) holder).getAboutButton().setBackground(context.getResources().getDrawable(R.drawable.selector_transactiontype_add));
                            break;
                        // Other types set only the amount, date and about button. The stroke, sign
                        // colour, detail fields and listeners keep whatever the recycled holder
                        // last had.
                        default:
                            break;
                    }
                    // Exactly one of the cash and credit icons ends up visible: the cash icon for
                    // this method literal and the credit icon for every other value. A null method
                    // throws NullPointerException here.
                    if (transaction.getMethod().equals("\u0646\u0642\u062f\u06cc")) {
                        ((ARVPTransactionViewHolder) holder).getCashIcon().setVisibility(View.VISIBLE);
                        // The GONE check only skips a redundant visibility change. Either way the
                        // other icon ends up hidden.
                        if (((ARVPTransactionViewHolder) holder).getCreditIcon().getVisibility() != View.GONE) {
                            ((ARVPTransactionViewHolder) holder).getCreditIcon().setVisibility(View.GONE);
                        }
                    } else {
                        ((ARVPTransactionViewHolder) holder).getCreditIcon().setVisibility(View.VISIBLE);
                        if (((ARVPTransactionViewHolder) holder).getCashIcon().getVisibility() != View.GONE) {
                            ((ARVPTransactionViewHolder) holder).getCashIcon().setVisibility(View.GONE);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view types are inflated with attachToRoot false, as RecyclerView requires, because
        // it attaches each row itself.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.recyclerview_transaction, parent, false);
                return new ARVPTransactionViewHolder(view);

            case VIEW_TYPE_LOADING:
                LayoutInflater inflater2 = LayoutInflater.from(parent.getContext());
                View view2 = inflater2.inflate(R.layout.recyclerview_loading_item, parent, false);
                return new LoadingItemViewHolder(view2);

            // getItemViewType only yields the two types handled above, so this adapter never
            // reaches this case.
            default:
                System.out.println("default");
                return null;
        }
    }

    /**
     * Showing the loader appends a null placeholder row; hiding it removes that placeholder.
     */
    public void setLoaderVisible(boolean isVisible,Object object){
        // The flag changes before the list does, so getItemViewType already sees the new state
        // when the notification triggers a layout.
        this.isLoaderVisible= isVisible;
        if (isVisible){

            // Calling this with true twice appends two nulls, but only the last one is treated as
            // the loading row.
            transactions.add(null);
            notifyItemInserted(transactions.size() - 1);

            System.out.println(transactions+" "+transactions.size());

        }else {
            // An empty list gives -1 here, and get then throws IndexOutOfBoundsException. Only the
            // null placeholder is removed.
            int position = this.transactions.size() - 1;
            Transaction item = this.transactions.get(position);
            System.out.println("false im isloaidng");
            // If the last element is not null, because items were appended after the placeholder,
            // nothing is removed, but isLoaderVisible is still cleared.
            if (item == null) {
                System.out.println("remove");
                transactions.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * The spinner layout needs no view lookups or binding, so this holder only wraps the inflated
     * view.
     */
    public class LoadingItemViewHolder extends RecyclerView.ViewHolder {
        public LoadingItemViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    public class ARVPTransactionViewHolder extends RecyclerView.ViewHolder {
        public MaterialCardView cardView;
        public TextView dateText, amountText, amountSignText;
        public Button aboutButton;
        public ImageView cashIcon, creditIcon;

        public TextView trakoneshText, montahibeText, codeText, orderText, descriptionText, babatText;
        public FoldingCell foldingCell;
        public LinearLayout cellContentView;
        public ImageView arrowIcon;
        /**
         * Each view is looked up once per holder, because holders are reused across positions.
         * findViewById returns null for an id that is missing from the inflated layout.
         */
        public ARVPTransactionViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.recyclerview_transaction_gozreshitem_crdvw);
            dateText = itemView.findViewById(R.id.recyclerview_transaction_date_txt);
            amountText = itemView.findViewById(R.id.recyclerview_transaction_mablaqh_txt);
            amountSignText = itemView.findViewById(R.id.recyclerview_transaction_mablaqhsign_txt);
            aboutButton = itemView.findViewById(R.id.recyclerview_transaction_tozih_txt);
            cashIcon = itemView.findViewById(R.id.recyclerview_transaction_cash_img);
            creditIcon = itemView.findViewById(R.id.recyclerview_transaction_credit_img);

            babatText = itemView.findViewById(R.id.zl_babat);
            trakoneshText = itemView.findViewById(R.id.zl_trakonesh);
            montahibeText = itemView.findViewById(R.id.zl_montahibe);
            codeText = itemView.findViewById(R.id.zl_codemoshtary);
            orderText = itemView.findViewById(R.id.zl_sefaresh);
            descriptionText = itemView.findViewById(R.id.zl_description);
            foldingCell = itemView.findViewById(R.id.folding_cell);
            cellContentView = itemView.findViewById(R.id.cell_content_view);
            arrowIcon = itemView.findViewById(R.id.row);
        }

        /**
         * onBindViewHolder reaches these views through the getters after casting the generic
         * holder.
         */
        public TextView getAmountText() {
            return amountText;
        }

        public TextView getDateText() {
            return dateText;
        }

        public LinearLayout getCellContentView() {
            return cellContentView;
        }

        public FoldingCell getFoldingCell() {
            return foldingCell;
        }

        public ImageView getArrowIcon() {
            return arrowIcon;
        }

        public TextView getAmountSignText() {
            return amountSignText;
        }

        public ImageView getCashIcon() {
            return cashIcon;
        }

        public ImageView getCreditIcon() {
            return creditIcon;
        }

        public Button getAboutButton() {
            return aboutButton;
        }

        public MaterialCardView getCardView() {
            return cardView;
        }

        public TextView getBabatText() {
            return babatText;
        }

        public TextView getTrakoneshText() {
            return trakoneshText;
        }

        public TextView getOrderText() {
            return orderText;
        }

        public TextView getDescriptionText() {
            return descriptionText;
        }

        public TextView getCodeText() {
            return codeText;
        }

        public TextView getMontahibeText() {
            return montahibeText;
        }
    }
}
