/*
 * Reads the order code and the archive flag from the launching intent, then loads the order
 * through the repository singleton and, on success, fills the screen through showOrder. When
 * visible, the receive button calls receivePayment, which observes a second repository request for
 * the same order code. Both observers share the dialog field for the loading indicator, so
 * onCreate must create it before any observe call can deliver LOADING.
 */
package com.dradezo.charsooworker.view.activity;

import app.common.util.errors.ErrorMessageFormatter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.Order;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.ResponseMessage;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.util.Utils;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

/**
 * Screen for receiving the payment of a finished order: it shows the order and its costs and,
 * unless the "archive" extra is true (already settled), asks the server to settle it.
 */
public class DaryafteHazineActivity extends AppCompatActivity {

    /**
     * Shared by the detail observer and the payment observer. It is set here, before either
     * observe call, so neither observer sees it null.
     */
    public DialogMain dialog;
    /**
     * Comes from the "ordercode" extra and is used by both getOrderDetail and receivePayment.
     * getStringExtra gives null when the extra is absent.
     */
    public String orderCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daryafte_hazine);

        dialog = new DialogMain(this);
        orderCode = getIntent().getStringExtra("ordercode");
        // Defaults to false when the extra is absent, so the receive button is shown unless the
        // caller says otherwise.
        boolean archive = getIntent().getBooleanExtra("archive", false);

        ImageButton backBtn = findViewById(R.id.daryafthazAC_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button receiveButton = findViewById(R.id.daryafthazAC_daryaft_btn);
        // For settled orders the button is GONE, so it takes no space and payment can't be
        // requested again from this screen.
        receiveButton.setVisibility(archive ? View.GONE : View.VISIBLE);
        receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receivePayment();
            }
        });

        // Observed with this activity as lifecycle owner, so updates stop once it is destroyed.
        // LOADING shows the dialog, and SUCCESS and ERROR both hide it.
        AppRepository.Companion.getInstance().getOrderDetail(orderCode).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                Resourse res = (Resourse) o;
                switch (res.status) {
                    case LOADING:
                        dialog.showLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialog.showLoadingDialog(false);
                        // A null payload hides the dialog but leaves every field with its layout
                        // text.
                        if (res.data != null) {
                            showOrder((Order) res.data);
                        }
                        break;
                    // A failed load only hides the dialog and shows no message.
                    case ERROR:
                        dialog.showLoadingDialog(false);
                        break;
                }
            }
        });
    }

    public void showOrder(Order order) {
        ((TextView) findViewById(R.id.daryafthazAC_ordertitle_txt)).setText(order.getOrdername());
        ((TextView) findViewById(R.id.daryafthazAC_orderuniquecode_txt)).setText(order.getUniqueCode());
        TextView customer = findViewById(R.id.daryafthazAC_ordercustomername_txt);
        customer.setText(order.getOrdercustomername() + " " + order.getOrdercustomerlname() + " " + order.getOrdercustomerphone());
        customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in. It does not place the
                // call itself.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getOrdercustomerphone())));
            }
        });

        PersianDate pdate = new PersianDate();
        // toJalali takes a Gregorian year, month and day, read by parseDatePart from the index
        // ranges 0–4, 5–7 and 8–10. It returns the matching Jalali year, month and day.
        int[] g = pdate.toJalali(ErrorMessageFormatter.parseDatePart(order, 0, 4), ErrorMessageFormatter.parseDatePart(order, 5, 7), ErrorMessageFormatter.parseDatePart(order, 8, 10));
        // The Jalali parts are set on pdate so that the "l j F Y" formatter prints weekday, day,
        // month name and year in the Persian calendar.
        pdate.setShYear(g[0]);
        pdate.setShMonth(g[1]);
        pdate.setShDay(g[2]);
        ((TextView) findViewById(R.id.daryafthazAC_orderdate_txt)).setText(new PersianDateFormat("l j F Y").format(pdate));
        ((TextView) findViewById(R.id.daryafthazAC_ordertime_txt)).setText(order.getTime1());
        ((TextView) findViewById(R.id.daryafthazAC_orderaddress_txt)).setText(order.getAddress());
        ((TextView) findViewById(R.id.daryafthazAC_orderdescription_txt)).setText(order.getDesc());
        ((TextView) findViewById(R.id.daryafthazAC_orderdescription_txt1)).setText(order.getService_desc());

        // The service price is optional. When it is null, its text view keeps its layout text,
        // while the total cost is always written.
        if (order.getService_price() != null) {
            ((TextView) findViewById(R.id.daryafthazAC_priceservice_txt)).setText(Utils.formatNumber(order.getService_price()) + " تومان");
        }
        ((TextView) findViewById(R.id.daryafthazAC_pricekol_txt)).setText(Utils.formatNumber(String.valueOf(order.getCost())) + " تومان");
    }

    /**
     * Asks the server to settle the order. Only code 200 closes the screen; any other code shows
     * the server's message.
     */
    public final void receivePayment() {
        // Each tap starts a new request and adds another observer bound to this activity's
        // lifecycle.
        AppRepository.Companion.getInstance().receiveOrderPayment(orderCode).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                Resourse res = (Resourse) o;
                switch (res.status) {
                    case LOADING:
                        dialog.showLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialog.showLoadingDialog(false);
                        if (((ResponseMessage) res.data).getCode() == 200) {
                            Toast.makeText(DaryafteHazineActivity.this, "تسویه سفارش با موفقیت ثبت گردید", Toast.LENGTH_LONG).show();
                            // Closing the screen returns the user to whichever screen opened it.
                            finish();
                        } else {
                            ErrorMessageFormatter.showErrorMessage((ResponseMessage) res.data, DaryafteHazineActivity.this, Toast.LENGTH_SHORT);
                        }
                        break;
                    // A failed request shows the resource's own message. A non-200 reply goes
                    // through ErrorMessageFormatter instead.
                    case ERROR:
                        dialog.showLoadingDialog(false);
                        Toast.makeText(DaryafteHazineActivity.this, res.message, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }
}
