/*
 * Shows the user's accounts as swipeable pages with matching tabs. onCreate finds the tab layout
 * and the ViewPager2, wires the back button, and observes the repository's user-accounts LiveData.
 * The first SUCCESS result that has data goes to setupPager, which creates the AVPTransaction
 * adapter, sets it on the pager and joins the tabs to the pages. ERROR and LOADING results are
 * ignored.
 */
package com.dradezo.charsooworker.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.UserAccount;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.DataResponse;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.view.adapter.AVPTransaction;

import java.util.List;

public class TransactionsActivity extends AppCompatActivity {

    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public  AVPTransaction pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);
        getIntent();

        tabLayout = findViewById(R.id.transactionsAC_tablayout);
        viewPager = findViewById(R.id.transactionsAC_viewpager);
      



        ((ImageButton) findViewById(R.id.transactionsAC_back_imgbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final AppRepository repository = AppRepository.Companion.getInstance();
        // Observing with this activity as owner means updates stop once the screen is destroyed.
        repository.getUserAccounts().observe(this, new Observer<Resourse<DataResponse<UserAccount>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<UserAccount>> resourse) {
                switch (resourse.status) {
                    case SUCCESS:
                        if (resourse.data != null) {
                            DataResponse<UserAccount> response = resourse.data;
                           // Only the list inside the response is passed on; the DataResponse
                           // wrapper is not used further.
                           setupPager(response.getData());

                        }
                        break;
                    case ERROR:
                    case LOADING:
                    default:
                        break;

                }
            }
        });
    }

    private void setupPager(List data) {

        // The adapter is built only once. Later successful results do not rebuild the pager or
        // change the data it was created with.
        if (pagerAdapter==null){
            pagerAdapter=new AVPTransaction(this,data);
            viewPager.setAdapter(pagerAdapter);
            // attach() needs the adapter already set on the pager. Each tab is named by its
            // account's type.
            new TabLayoutMediator(tabLayout, viewPager, true, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    tab.setText(pagerAdapter.accounts.get(position).getType());
            }
            }).attach();
        }
    }
}
