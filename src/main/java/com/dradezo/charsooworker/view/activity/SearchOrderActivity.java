/*
 * Searches orders by typed text. The search button trims the field and sends the text and the type
 * extra to the repository, and the LiveData result it returns drives the loading dialog, an error
 * toast or the result list. The list adapter is built on the first result and reused for later
 * searches.
 */
package com.dradezo.charsooworker.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.Order;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.DataResponse;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.view.adapter.RecyclerViewOrdersAdapter;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.util.List;

/**
 * Finds the worker's orders by the typed text. The "type" extra tells the server which kind of
 * order to look up; a tap opens the order in the screen for its type.
 */
public class SearchOrderActivity extends AppCompatActivity {
    public DialogMain dialog;
    public EditText searchEdit;
    public RecyclerView recyclerView;
    public RecyclerViewOrdersAdapter ordersAdapter;
    /**
     * Read once in onCreate from the launching intent and sent unchanged with every search. It is
     * null when the extra is missing.
     */
    public String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order);

        type = getIntent().getStringExtra("type");
        dialog = new DialogMain(this);
        searchEdit = findViewById(R.id.searchorderAC_search_edt);
        recyclerView = findViewById(R.id.searchorderAC_recyclerview);
        // Vertical and not reversed, so results run top to bottom in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        ImageButton backBtn = findViewById(R.id.searchorderAC_back_imgbtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageButton searchBtn = findViewById(R.id.searchorderAC_search_imgbtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means surrounding spaces never change the query. An empty field is
                // still sent, as an empty string.
                search(searchEdit.getText().toString().trim());
            }
        });
    }

    public final void search(String text) {
        // Every search adds a new observer tied to this activity's lifecycle, so updates stop
        // reaching it once the activity is destroyed.
        AppRepository.Companion.getInstance().searchOrders(text, type).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                Resourse res = (Resourse) o;
                switch (res.status) {
                    case LOADING:
                        dialog.showLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialog.showLoadingDialog(false);
                        // A success with no data hides the dialog but leaves the previous results
                        // on screen.
                        if (res.data != null) {
                            showOrders(((DataResponse) res.data).getData());
                        }
                        break;
                    case ERROR:
                        dialog.showLoadingDialog(false);
                        // The repository's message is shown as is in a short toast, and the
                        // current list stays as it was.
                        Toast.makeText(SearchOrderActivity.this, res.message, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    // Shows the found orders, creating the adapter on the first search
    public void showOrders(List<Order> orders) {
        // Later searches only swap the orders, so the click listener set when the adapter was
        // created stays in use.
        if (ordersAdapter != null) {
            ordersAdapter.setOrders(orders);
        } else {
            ordersAdapter = new RecyclerViewOrdersAdapter(this, orders);
            // The listener is set before the adapter is attached, so taps work from the first list
            // shown.
            ordersAdapter.setClickListener(new ArchiveOrderClickListener(this));
            recyclerView.setAdapter(ordersAdapter);
        }
    }
}
