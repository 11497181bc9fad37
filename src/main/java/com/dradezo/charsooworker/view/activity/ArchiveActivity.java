/*
 * Shows an archive list that holds either finished orders or goods orders, chosen by the "mode"
 * extra of the launching intent. In both modes a repository result is observed with this
 * activity's lifecycle, and its observer class hands the data to showOrders or showGoodsOrders.
 * Those two methods build the shared RecyclerView and its adapter on the first call and only swap
 * the data after that. A PowerMenu opened from the archive button lists "all" and the next seven
 * days; in mode 0, picking an item observes a new order source that fills the same list.
 */
package com.dradezo.charsooworker.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.GoodsOrder;
import com.dradezo.charsooworker.data.model.Order;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.view.adapter.ARGoodsOrder;
import com.dradezo.charsooworker.view.adapter.RecyclerViewOrdersAdapter;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

import java.util.ArrayList;
import java.util.List;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class ArchiveActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public RecyclerViewOrdersAdapter ordersAdapter;
    public ARGoodsOrder goodsOrdersAdapter;
    public PowerMenu powerMenu;
    public ImageButton archiveButton;
    /**
     * Read from the intent in onCreate: 0 for finished orders, any other value for the goods
     * archive.
     */
    public int mode;

    /**
     * Static accessors used by the click listener in ArchiveDayMenuClickListener.
     */
    public static ImageButton getArchiveButton(ArchiveActivity activity) {
        return activity.archiveButton;
    }

    public static PowerMenu getPowerMenu(ArchiveActivity activity) {
        return activity.powerMenu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_archive);

        // A missing extra gives 0, so the finished-orders archive is the default.
        mode =  getIntent().getIntExtra("mode", 0);
        if (mode==0){
            AppRepository.Companion.getInstance().getFinishedOrders().observe(this, new ArchiveFinishedOrdersObserver(this));
            // Search is offered only in mode 0; the goods archive leaves the button as the layout
            // defines it.
            ImageButton searchBtn = findViewById(R.id.archiveAC_search_imgbtn);
            searchBtn.setVisibility(View.VISIBLE);
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ArchiveActivity.this, SearchOrderActivity.class);
                    intent.putExtra("type","2");
                    startActivity(intent);
                }
            });
        }else{
            AppRepository.Companion.getInstance().getArchiveGoodsOrders().observe(this, new ArchiveGoodsOrdersObserver(this));
        }

        archiveButton = findViewById(R.id.archiveAC_archive_btn);
        archiveButton.setOnClickListener(new ArchiveDayMenuClickListener(this));

        List<PowerMenuItem> powerMenuItems = new ArrayList<PowerMenuItem>();

        // The "all" item takes position 0, so the seven day items take positions 1 to 7, which the
        // click listener turns back into day offsets 0 to 6.
        PowerMenuItem item = new PowerMenuItem("همه");

        powerMenuItems.add(item);

        // One entry per day for the coming week, starting today
        for (int i = 0 ; i < 7 ; i ++){
            // A fresh date each pass, moved forward i days from now; for example i = 2 gives the
            // day after tomorrow, labelled with the third prefix.
            PersianDate pdate = new PersianDate();
            pdate.addDay(i);
            PersianDateFormat pdformater1 = new PersianDateFormat
                    ("l-Y/m/d");

            if (i==0){
                powerMenuItems.add(new PowerMenuItem("امروز "+pdformater1.format(pdate)));
            }else if (i==1){
                powerMenuItems.add(new PowerMenuItem("فردا "+pdformater1.format(pdate)));
            }else if (i==2){
                powerMenuItems.add(new PowerMenuItem("پس فردا "+pdformater1.format(pdate)));
            }else {
                powerMenuItems.add(new PowerMenuItem(pdformater1.format(pdate)));
            }
        }

        // menuItemClickListener is a field initializer, so it is already set when onCreate runs
        // and builds the menu.
        powerMenu = new PowerMenu.Builder(this)
                .addItemList(powerMenuItems)
                .setAnimation(MenuAnimation.SHOWUP_TOP_LEFT) // Animation start point (TOP | LEFT).
                .setMenuRadius(10f)
                .setMenuShadow(10f)
                .setTextColor(Color.parseColor("#ffffff") )
                .setTextGravity(Gravity.CENTER)
                .setTextTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD))
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(Color.parseColor("#CFD8DC"))
                .setSelectedMenuColor(Color.parseColor("#F44336"))
                .setOnMenuItemClickListener(menuItemClickListener)
                .build();

        // Starts with "all" highlighted, which matches the full list loaded in mode 0.
        powerMenu.setSelectedPosition(0);
    }



    /**
     * For example, position 3 requests the orders of day offset "2", the third day item.
     */
    public OnMenuItemClickListener<PowerMenuItem> menuItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
        @Override
        public void onItemClick(int position, PowerMenuItem item) {
            // همه (position 0) loads all related orders, a day loads that day's orders (offset
            // position - 1); both fill the same list. The goods archive (mode 1) has no such lists.
            if (mode == 0) {
                (position == 0 ? AppRepository.Companion.getInstance().getDoneOrders()
                        : AppRepository.Companion.getInstance().getOrdersOfDay(String.valueOf(position - 1)))
                        .observe(ArchiveActivity.this, new ArchiveFinishedOrdersObserver(ArchiveActivity.this));
            }
            // In both modes the touched item stays highlighted and the menu closes.
            powerMenu.setSelectedPosition(position);
            powerMenu.dismiss();
        }
    };



    // Shows the orders, creating the list and its adapter on first use
    public static void showOrders(ArchiveActivity activity, List<Order> ors) {
        if (activity.ordersAdapter!=null){
            activity.ordersAdapter.setOrders(ors);
        }else {
            // The view lookup and layout manager setup run only on the first call, because
            // ordersAdapter is non-null after that.
            activity.recyclerView = activity.findViewById(R.id.archiveAC_recyclerview);
            activity.ordersAdapter = new RecyclerViewOrdersAdapter(activity, ors);
            activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity,
                    RecyclerView.VERTICAL, false));
            // The RecyclerView's own size does not depend on its adapter's contents, so data
            // changes need no fresh layout pass for its size.
            activity.recyclerView.setHasFixedSize(true);
            activity.recyclerView.setAdapter(activity.ordersAdapter);
        }

        // Attached on every call, so the adapter always holds a listener bound to this activity.
        activity.ordersAdapter.setClickListener(new ArchiveOrderClickListener(activity));
    }

    // Shows the goods orders, creating the list and its adapter on first use
    public static void showGoodsOrders(ArchiveActivity activity, List<GoodsOrder> goodsOrders) {
        if (activity.goodsOrdersAdapter!=null){
              activity.goodsOrdersAdapter.setOrders(goodsOrders);
        }else {
            // Uses the same RecyclerView as showOrders; only one adapter is set in a given mode.
            activity.recyclerView = activity.findViewById(R.id.archiveAC_recyclerview);
            activity.goodsOrdersAdapter = new ARGoodsOrder(activity, goodsOrders);
            activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity,
                    RecyclerView.VERTICAL, false));
            activity.recyclerView.setHasFixedSize(true);
            activity.recyclerView.setAdapter(activity.goodsOrdersAdapter);
        }

        // Set again after each data update, the same way as in showOrders.
        activity.goodsOrdersAdapter.setClickListener(new ArchiveGoodsOrderClickListener(activity));
    }
}
