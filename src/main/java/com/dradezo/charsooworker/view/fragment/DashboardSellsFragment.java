/*
 * Shows the worker's goods orders in a list. Each onResume subscribes to the repository's
 * getAllGoodsOrders LiveData with a DashboardSellsOrdersObserver that is given the fragment.
 * showGoodsOrders puts the orders into an ARGoodsOrder adapter that is kept in a field across view
 * rebuilds. onCreateView attaches that kept adapter to the new recycler, because showGoodsOrders
 * only updates an adapter that already exists. The archive button gets its own click listener.
 */
package com.dradezo.charsooworker.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.GoodsOrder;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.view.adapter.ARGoodsOrder;

import java.util.List;

public class DashboardSellsFragment extends Fragment {

    public RecyclerView recyclerView;
    public View rootView;
    public Context context;
    /**
     * Null until the first showGoodsOrders call; it outlives the view, so onCreateView can attach
     * it to a newly inflated recycler.
     */
    public ARGoodsOrder adapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard_sells, container, false);

        ImageButton archive = (ImageButton) rootView.findViewById(R.id.dashboardAC_sellfrag_archive_imgbtn);
        archive.setOnClickListener(new DashboardSellsArchiveClickListener(this));
        // Only a kept adapter is wired here; when the view is first created, the recycler is set
        // up later, in showGoodsOrders.
        if (adapter != null) {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.dashboardAC_sellfrag_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // A new observer is registered on every resume, with the fragment as its lifecycle owner.
        super.onResume();
        //show goods orders to recycler
        AppRepository.Companion.getInstance().getAllGoodsOrders().observe(this, new DashboardSellsOrdersObserver(this));
    }

    /**
     * The first call finds the recycler and wires the adapter; later calls only pass the new list
     * to the adapter (a rebuilt view gets the kept adapter in onCreateView). The click listener is
     * set on every call, replacing the previous one.
     */
    public static void showGoodsOrders(DashboardSellsFragment fragment, List<GoodsOrder> orders ){
        if (fragment.adapter != null) fragment.adapter.setOrders(orders); else {
            // rootView must already be inflated, because the recycler is looked up in it.
            fragment.recyclerView = (RecyclerView) fragment.rootView.findViewById(R.id.dashboardAC_sellfrag_recyclerview);
            fragment.adapter = new ARGoodsOrder(fragment.context, orders);
            fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.context));
            fragment.recyclerView.setHasFixedSize(true);
            fragment.recyclerView.setAdapter(fragment.adapter);
        }
        fragment.adapter.setClickListener(new DashboardSellsOrderClickListener(fragment));
    }

}
