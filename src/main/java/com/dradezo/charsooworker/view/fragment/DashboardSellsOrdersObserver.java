/*
 * Reacts to the goods-orders resource for the sells fragment. On success with data, it hands the
 * order list to DashboardSellsFragment.showGoodsOrders. While loading or on error, it only prints
 * to standard output.
 */
package com.dradezo.charsooworker.view.fragment;

import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.data.model.GoodsOrder;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.DataResponse;

import java.util.List;

    public class DashboardSellsOrdersObserver implements Observer<Resourse<DataResponse<GoodsOrder>>> {
        public final DashboardSellsFragment fragment;

        public DashboardSellsOrdersObserver(DashboardSellsFragment fragment) {
            this.fragment  = fragment;
        }

        @Override
        public void onChanged(Resourse<DataResponse<GoodsOrder>> dataResponseResourse) {
            switch (dataResponseResourse.status) {
                case SUCCESS:
                    // A SUCCESS whose data is null is skipped and prints nothing.
                    if (dataResponseResourse.data != null) {
                        // showGoodsOrders is static, so the fragment is passed in explicitly.
                        DashboardSellsFragment.showGoodsOrders(fragment ,dataResponseResourse.data.getData());
                        System.out.println(dataResponseResourse.data.getData());
                    }
                    break;
                case LOADING:
                    System.out.println();
                    break;
                case ERROR:
                    System.out.println("eror");
                    System.out.println(dataResponseResourse.message);
                    break;
            }
        }
    }
