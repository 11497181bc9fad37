/*
 * Shows one page per UserAccount, each with four formatted totals and an inner list of that
 * account's transactions that loads more pages as the user scrolls. Binding a page calls
 * observeTransactions for page 1, and each SUCCESS result goes to setupTransactions.
 * setupTransactions either builds a new ARVPTransaction with an EndlessRecyclerViewScrollListener
 * or appends to the inner adapter stored for that position. When the listener finds the end near,
 * it shows the loader row and, two seconds later, calls observeTransactions again with the next
 * page number and the current item count. The adapters map carries each inner adapter from one
 * page request to the next.
 */
package com.dradezo.charsooworker.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.Transaction;
import com.dradezo.charsooworker.data.model.UserAccount;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.DataResponse;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.util.Utils;

import java.util.HashMap;
import java.util.List;

public class AVPTransaction extends RecyclerView.Adapter<AVPTransaction.AVPTransactionViewHolder> {

    /**
     * observeTransactions casts this context to LifecycleOwner, so it must implement that
     * interface or every bind throws ClassCastException.
     */
    public Context context;
    public List<UserAccount> accounts;
    /**
     * Inner adapters keyed by the holder's layout position; setupTransactions looks one up only
     * for later pages (total > 0), so a first-page load always builds a new one and replaces the
     * entry.
     */
    public HashMap<Integer, ARVPTransaction> adapters;
    /**
     * Each inner list's scroll listener, keyed by layout position like adapters and written only
     * when a new inner adapter is built.
     */
    public HashMap<Integer, EndlessRecyclerViewScrollListener> scrollListeners;

    /**
     * Scratch fields that setupTransactions resets at the start of each call; the two maps, not
     * these, hold the state that lasts between calls.
     */
    public ARVPTransaction innerAdapter;
    public EndlessRecyclerViewScrollListener scrollListener;

    public AVPTransaction(Context context, List<UserAccount> accounts) {
        this.context = context;
        this.accounts = accounts;

        adapters = new HashMap<>();
        scrollListeners = new HashMap<>();
    }

    @NonNull
    @Override
    public AVPTransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_viewpager_transaction, parent, false);
        return new AVPTransactionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AVPTransactionViewHolder holder, int position) {
        UserAccount userAccounts = accounts.get(position);

        holder.getAddText().setText(Utils.formatNumber(userAccounts.getExpenses()));
        holder.getReduseText().setText(Utils.formatNumber(userAccounts.getDeductions()));
        holder.getCountText().setText(userAccounts.getCount());
        holder.getKolText().setText(Utils.formatNumber(userAccounts.getCash()));

        // Every bind, including the rebind of a recycled holder, starts again from page 1 with
        // total 0, which makes setupTransactions build a fresh inner adapter and listener.
        observeTransactions(1, 0, holder, userAccounts);
    }

    /**
     * page is the page number asked of AppRepository; total is the item count the inner list had
     * when more was requested, 0 for a first page. Each call attaches a new observer tied to the
     * context's lifecycle.
     */
    public final void observeTransactions(final int page, final int total, final AVPTransactionViewHolder holder, UserAccount account) {
        AppRepository.Companion.getInstance().getUseraccountTransactions(account.getType(), page).observe((LifecycleOwner) context, new Observer<Resourse<DataResponse<Transaction>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<Transaction>> resourse) {
                // ERROR and LOADING change no views, and a SUCCESS whose data is null is ignored
                // as well.
                switch (resourse.status) {
                    case ERROR:
                        break;
                    case LOADING:
                        break;
                    case SUCCESS:
                        if (resourse.data != null)
                            setupTransactions(holder, resourse.data.getData(), account, total);
                        break;
                }
            }
        });
    }

    public final void setupTransactions(AVPTransactionViewHolder holder, List<Transaction> data, UserAccount account, final int total) {
        // The lookup uses the adapter position while the stores below use the layout position; the
        // two agree once no adapter updates are pending.
        int position = holder.getAdapterPosition();
        innerAdapter = null;
        scrollListener = null;
        // Reuse the inner adapter already bound to this position for a later page (total > 0); a
        // first page (a bind or a rebind) creates one with endless scrolling
        if (total > 0 && adapters.containsKey(position))
            innerAdapter = adapters.get(position);
        if (innerAdapter != null) {
            // Removes the loader row that onLoadMore showed before the new page is appended.
            innerAdapter.setLoaderVisible(false, null);
            innerAdapter.addTransactions(data, total);
            // The entry is put back at the end of this method under the holder's layout position.
            adapters.remove(position);
        } else {
            innerAdapter = new ARVPTransaction(context, data);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            holder.getTransactionsRecycler().setLayoutManager(linearLayoutManager);
            // Tells the inner RecyclerView that content changes do not change its own size, so it
            // need not request a new layout from its parent.
            holder.getTransactionsRecycler().setHasFixedSize(true);
            holder.getTransactionsRecycler().setAdapter(innerAdapter);

            // Worked pages: the first trigger moves currentPage from 0 to 1, so onLoadMore gets
            // page 1 and requests page 2, which follows the page 1 loaded on bind; the next
            // trigger requests page 3.
            scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    System.out.println(page + " " + totalItemsCount);
                    ((ARVPTransaction) view.getAdapter()).setLoaderVisible(true, view);
                    // The loader row is counted, so its insertion is not taken for the next page.
                    previousTotalItemCount = totalItemsCount + 1;
                    System.out.println("page " + page);

                    // No-argument Handler posts to the current thread's Looper, here the main
                    // thread that delivers scroll callbacks, so the request starts on that thread
                    // two seconds after the loader appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            observeTransactions(page + 1, totalItemsCount, holder, account);
                        }
                    }, 2000);
                }
            };

            // A recycled holder's recycler may still carry the listener of an earlier account;
            // clearing first leaves only the new listener to fire onLoadMore.
            holder.getTransactionsRecycler().clearOnScrollListeners();
            holder.getTransactionsRecycler().addOnScrollListener(scrollListener);
            scrollListeners.put(holder.getLayoutPosition(), scrollListener);
        }

        adapters.put(holder.getLayoutPosition(), innerAdapter);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Looks up the four summary TextViews and the inner RecyclerView once per inflated row, so
     * binding needs no findViewById calls.
     */
    public class AVPTransactionViewHolder extends RecyclerView.ViewHolder {
        public TextView countText;
        public TextView addText;
        public TextView reduseText;
        public TextView kolText;
        public RecyclerView transactionsRecycler;

        public AVPTransactionViewHolder(@NonNull View itemView) {
            super(itemView);

            countText = itemView.findViewById(R.id.recyclerview_viewpager_transactions_tranactioncount_txt);
            addText = itemView.findViewById(R.id.recyclerview_viewpager_transactions_tranactionadd_txt);
            reduseText = itemView.findViewById(R.id.recyclerview_viewpager_transactions_tranactionreduse_txt);
            kolText = itemView.findViewById(R.id.recyclerview_viewpager_transactions_tranactionkol_txt);
            transactionsRecycler = itemView.findViewById(R.id.recyclerview_viewpager_transactions_recyclerview);
        }

        public TextView getCountText() {
            return countText;
        }

        public TextView getReduseText() {
            return reduseText;
        }

        public TextView getAddText() {
            return addText;
        }

        public TextView getKolText() {
            return kolText;
        }

        public RecyclerView getTransactionsRecycler() {
            return transactionsRecycler;
        }
    }
}
