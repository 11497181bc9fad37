/*
 * Lets the worker top up their charge balance, either through the repository's chargeFromIncome
 * call or through a payment page opened outside the app. onCreate wires up the amount field, the
 * preset amount buttons and two selectable payment cards. onResume calls loadDashboard, which
 * shows both balances and stores the income balance in incomeAmount, and the charge button's
 * validation reads that value. After validation, requestPayment picks its path from whichever card
 * is checked. It observes repository LiveData and shows the loading dialog while the request is in
 * progress.
 */
package com.dradezo.charsooworker.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.google.android.material.card.MaterialCardView;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.DashboardDetail;
import com.dradezo.charsooworker.data.model.VerifyCode;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.util.Utils;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class ChargeActivity extends AppCompatActivity {

    /**
     * The two cards work as a pair: each click handler checks its own card and unchecks the other,
     * and requestPayment branches on which one is checked; at start neither may be checked.
     */
    public MaterialCardView incomePayCard, gatePayCard;
    public DialogMain dialog;
    public TextView chargeText, incomeText;
    /**
     * Income balance parsed from the last successful dashboard load; until one arrives it is 0, so
     * with the income card checked every amount of 1000 or more fails the balance check.
     */
    public int incomeAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        // Shared with requestPayment's observers, which show it on LOADING and hide it on SUCCESS
        // or ERROR.
        this.dialog = new DialogMain(this);
        this.chargeText = findViewById(R.id.chargeAC_charge_txt);
        this.incomeText = findViewById(R.id.chargeAC_income_txt);


        this.gatePayCard = findViewById(R.id.chargeAC_gatepay_mtcrdvw);
        this.incomePayCard = findViewById(R.id.chargeAC_incomepay_mtcrdvw);
        Button gardeshBtn = findViewById(R.id.chargeAC_toolbar_gardesh_btn);
        ImageButton backBtn = (ImageButton) findViewById(R.id.chargeAC_toolbar_back_btn);
        Button addChargeBtn = findViewById(R.id.chargeAC_addcahrge_btn);
        RadioGroup addChargeRdGroup = findViewById(R.id.chargeAC_addcahrge_rdgrp);
        RadioButton amountOne = findViewById(R.id.chargeAC_addcahrge20_rdbtn);
        RadioButton amountTwo = findViewById(R.id.chargeAC_addcahrge50_rdbtn);
        RadioButton amountThree = findViewById(R.id.chargeAC_addcahrge100_rdbtn);
        EditText ammount = (EditText) findViewById(R.id.chargeAC_addcahrge_edt);
        addChargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and only the first failing one shows its toast. The
                // length test counts the formatted text, commas included, so "1,000" (5 chars)
                // passes it while "9999" does not. Later checks use the comma-stripped value, e.g.
                // "250,000" with the income card checked and incomeAmount 200000 fails the balance
                // check, and income transfers are also capped at 300000.
                if (ammount.getText().toString().isEmpty())
                    Toast.makeText(ChargeActivity.this, "لطفا مبلغ مورد نظر خود را وارد کنید", Toast.LENGTH_SHORT).show();
                else if (ammount.getText().toString().length() < 5)
                    Toast.makeText(ChargeActivity.this, "امکان انجام شارژ با این مبلغ وجود ندارد", Toast.LENGTH_SHORT).show();
                else if (Long.parseLong(ammount.getText().toString().replace(",", "")) < 1000)
                    Toast.makeText(ChargeActivity.this, "", Toast.LENGTH_SHORT).show();
                else if (getIncomePayCard().isChecked() && Long.parseLong(ammount.getText().toString().replace(",", "")) > incomeAmount)
                    Toast.makeText(ChargeActivity.this, "میزان موجودی حساب درآمد شما کافی نمی باشد", Toast.LENGTH_SHORT).show();
                else if (getIncomePayCard().isChecked() && Long.parseLong(ammount.getText().toString().replace(",", "")) > 300000)
                    Toast.makeText(ChargeActivity.this, "امکان انتقال اعتبار با این مبلغ وجود ندارد", Toast.LENGTH_SHORT).show();
                else
                    requestPayment(ChargeActivity.this, ammount.getText().toString().replace(",", ""));

            }
        });
        // Opens the transaction history screen on top of this one.
        gardeshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChargeActivity.this, TransactionsActivity.class);
                startActivity(intent);
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Presets write bare digits; the text watcher below then adds commas and re-checks the
        // matching radio button.
        amountOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ammount.setText("20000");
            }
        });
        amountTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ammount.setText("50000");
            }
        });
        amountThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ammount.setText("100000");
            }
        });
        // Reformats the amount with thousands separators on every edit and keeps the preset radio
        // buttons in step with the typed value.
        ammount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Detached first because the setText below fires this watcher again, which would
                // recurse without end; it is re-attached after the try block whether parsing
                // succeeded or not.
                ammount.removeTextChangedListener(this);
                try {
                    String originalString = editable.toString();
                    Long longval;
                    if (originalString.contains(",")) {
                        originalString = originalString.replaceAll(",", "");
                    }
                    // Throws NumberFormatException for empty or non-numeric text (e.g. after
                    // deleting the last digit). The catch below then leaves the text as typed.
                    longval = Long.parseLong(originalString);
                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    // Groups by thousands with the US comma, the same separator that is stripped
                    // before parsing elsewhere: 1234567 becomes "1,234,567".
                    formatter.applyPattern("#,###,###,###");
                    String formattedString = formatter.format(longval);

                    ammount.setText(formattedString);
                    ammount.setSelection(ammount.getText().length());
                    // to place the cursor at the end of text
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                ammount.addTextChangedListener(this);
                // Compares the formatted text, so typing 50000 becomes "50,000" and checks the
                // second preset; any other amount, including an empty field, clears the group.
                switch (ammount.getText().toString()) {
                    case "20,000":
                        amountOne.setChecked(true);
                        break;
                    case "50,000":
                        amountTwo.setChecked(true);
                        break;
                    case "100,000":
                        amountThree.setChecked(true);
                        break;
                    default:
                        addChargeRdGroup.clearCheck();
                        break;
                }
            }
        });
        incomePayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getIncomePayCard().setChecked(true);
                getGatePayCard().setChecked(false);
            }
        });
        gatePayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getIncomePayCard().setChecked(false);
                getGatePayCard().setChecked(true);
            }
        });
    }

    /**
     * Private accessors, used by the listeners and the static requestPayment to reach the views
     * and the dialog.
     */
    private TextView getChargeText() {
        return chargeText;
    }

    private TextView getIncomeText() {
        return incomeText;
    }

    private MaterialCardView getIncomePayCard() {
        return incomePayCard;
    }

    private MaterialCardView getGatePayCard() {
        return gatePayCard;
    }

    private DialogMain getDialog() {
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the balances refresh after returning from the browser or the
        // transaction screen.
        loadDashboard();
    }

    /**
     * Observes with this activity as lifecycle owner. Only LOADING and SUCCESS are handled; any
     * other status leaves the views unchanged.
     */
    public final void loadDashboard() {
        AppRepository.Companion.getInstance().getDashboardDetail().observe(this, new Observer<Resourse<DashboardDetail>>() {
            @Override
            public void onChanged(Resourse<DashboardDetail> dashboardDetailResourse) {
                switch (dashboardDetailResourse.status){

                    case LOADING:

                        System.out.println("Loading");


                        break;
                    case SUCCESS:
                        if (dashboardDetailResourse.data != null) {
                            ChargeActivity.this.getChargeText().setText(Utils.formatNumber(dashboardDetailResourse.data.getChargecash()));
                            ChargeActivity.this.getIncomeText().setText(Utils.formatNumber(dashboardDetailResourse.data.getIncomecash()));
                            // Parses the raw income string, not the formatted text shown, and
                            // stores it for the charge button's balance check.
                            ChargeActivity.this.incomeAmount = Integer.parseInt(dashboardDetailResourse.data.getIncomecash());

                        } else {
                            System.out.println("=null");
                        }

                }

            }
        });
    }

    /**
     * Receives the amount with commas already removed. If the income card is checked it takes
     * precedence over the gateway card; if neither is checked, only a toast is shown.
     */
    public static void requestPayment(final ChargeActivity activity, String ammount) {
        if (activity.incomePayCard.isChecked()) {
            // On SUCCESS this calls loadDashboard again so that the shown balances and
            // incomeAmount reflect the transfer.
            AppRepository.Companion.getInstance().chargeFromIncome(ammount).observe(activity, new Observer<Resourse>() {
                @Override
                public void onChanged(Resourse incomeChargeResourse) {
                    switch (incomeChargeResourse.status) {
                        case LOADING:
                            activity.getDialog().showLoadingDialog(true);
                            break;
                        case SUCCESS:
                            activity.getDialog().showLoadingDialog(false);
                            Toast.makeText(activity, "با موفقیت انجام گردید", Toast.LENGTH_SHORT).show();
                            activity.loadDashboard();
                            break;
                        case ERROR:
                            activity.getDialog().showLoadingDialog(false);
                            Toast.makeText(activity, "لطفا در زمانی دیگر مجددا تلاش کنید", Toast.LENGTH_SHORT).show();

                            break;

                    }
                }
            });
        } else if (activity.gatePayCard.isChecked()) {
            // Asks for a pay token for this amount with the "worker" argument. On success the
            // returned code is put into a payment URL and opened with ACTION_VIEW; if data is
            // null, only the dialog is hidden.
            AppRepository.Companion.getInstance().getPayToken(ammount, "worker").observe(activity, new Observer<Resourse<VerifyCode>>() {
                @Override
                public void onChanged(Resourse<VerifyCode> verifyCodeResourse) {
                    switch (verifyCodeResourse.status) {
                        case LOADING:
                            activity.getDialog().showLoadingDialog(true);
                            break;
                        case SUCCESS:
                            activity.getDialog().showLoadingDialog(false);
                            if (verifyCodeResourse.data != null) {
                                String url = "https://panel.example/pay?paytoken=" + verifyCodeResourse.data.getCode();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                activity.startActivity(i);
                            }
                            break;
                        case ERROR:
                            activity.getDialog().showLoadingDialog(false);
                            Toast.makeText(activity, "لطفا در زمانی دیگر مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else
            Toast.makeText(activity, "لطفا روش پرداخت خود را انتخاب کنید.", Toast.LENGTH_SHORT).show();
    }
}
