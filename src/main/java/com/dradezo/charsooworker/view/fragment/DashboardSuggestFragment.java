/*
 * Lists the orders offered to the worker. Each onResume observes AppRepository.getOfferedOrders
 * with the fragment as owner. A SUCCESS carrying data passes its order list to showOrders, while
 * LOADING and ERROR only print. showOrders builds the adapter and its click listener on the first
 * call. Later calls hand the new list to the kept adapter and attach it to the current view's
 * RecyclerView if needed. Clicking an order opens ErsalPishActivity with the order id.
 */
package com.dradezo.charsooworker.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.Order;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.DataResponse;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.view.activity.ErsalPishActivity;
import com.dradezo.charsooworker.view.adapter.RecyclerViewOrdersAdapter;

import java.util.List;

public class DashboardSuggestFragment extends Fragment {

    public Context context;
    public View rootView;

    public DashboardSuggestFragment() {
        // Required empty public constructor
    }

    public RecyclerView ordersRecyclerView;
    /**
     * Stays null until the first successful load, and is kept when the view is rebuilt.
     */
    public RecyclerViewOrdersAdapter ordersAdapter;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_dashboard_suggest, container, false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a new request and adds a new observer.
        AppRepository.Companion.getInstance().getOfferedOrders().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                Resourse response = (Resourse) o;
                switch (((Resourse) o).status) {
                    case LOADING:
                        System.out.println();

                        break;
                    case ERROR:
                        System.out.println("eror");
                        System.out.println(response.message);


                        break;
                    case SUCCESS:
                        if (response.data != null) {
                            // The order list is unwrapped from a DataResponse.
                            showOrders(DashboardSuggestFragment.this, ((DataResponse) response.data).getData());
                            System.out.println(((DataResponse) response.data).getData());
                        }


                        break;
                }
            }
        });

    }

    public static void showOrders(DashboardSuggestFragment fragment, List<Order> data) {
        RecyclerViewOrdersAdapter adapter = fragment.ordersAdapter;

        if (adapter != null) {
            adapter.setOrders(data);
            // A rebuilt view (the tab shown again) gets the kept adapter.
            fragment.ordersRecyclerView = fragment.rootView.findViewById(R.id.dashboardAC_suggestfrag_recyclerview);
            // Compared by identity: a view that already holds this adapter only needs the new
            // list.
            if (fragment.ordersRecyclerView.getAdapter() != adapter) {
                fragment.ordersRecyclerView.setLayoutManager(new LinearLayoutManager(fragment.context));
                fragment.ordersRecyclerView.setAdapter(adapter);
            }

        } else {

            // First load: setHasFixedSize and the click listener are set only here, on the new
            // adapter.
            fragment.ordersRecyclerView = fragment.rootView.findViewById(R.id.dashboardAC_suggestfrag_recyclerview);
            fragment.ordersAdapter = new RecyclerViewOrdersAdapter(fragment.context, data);
            fragment.ordersRecyclerView.setLayoutManager(new LinearLayoutManager(fragment.context));
            fragment.ordersRecyclerView.setHasFixedSize(true);

            fragment.ordersRecyclerView.setAdapter(fragment.ordersAdapter);

            fragment.ordersAdapter.setClickListener(new RecyclerViewOrdersAdapter.ClickOrderListener() {
                @Override
                public void onOrderClick(Order order) {
                    Intent intent = new Intent(fragment.getActivity(), ErsalPishActivity.class);
                    // The order id is passed as a string extra under "order".
                    intent.putExtra("order", String.valueOf(order.getId()));
                    fragment.startActivity(intent);
                }
            });
        }


    }
}
