/*
 * Shows and edits the worker's bank account details: an IBAN-style "shaba" number, the account
 * holder's name and the bank name. onCreate wires the back button, edit button and a text watcher
 * on the shaba field to helper classes, then observes the saved BankInfo from the repository.
 * submitBankInfo reads the three fields, builds a BankInfo and observes the save result.
 */
package com.dradezo.charsooworker.view.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.BankInfo;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.view.dialog.DialogMain;

public class BankAcountActivity extends AppCompatActivity {
    public EditText shabaEdit;
    public EditText accountNameEdit;
    public EditText bankNameEdit;
    public Button editButton;
    public DialogMain dialog;
    public LinearLayout coverLayout;
    /**
     * Starts false each time the activity is created.
     */
    public boolean editMode = false;

    public static DialogMain getDialog(BankAcountActivity activity) {
        return activity.dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bank_acount);

        // Created before any listener is attached, so getDialog returns a dialog once onCreate has
        // run.
        dialog = new DialogMain(this);

        shabaEdit = findViewById(R.id.bankAC_shaba_edt);
        accountNameEdit = findViewById(R.id.bankAC_acountname_edt);
        bankNameEdit = findViewById(R.id.bankAC_bankname_edt);

        editButton = findViewById(R.id.bankAC_edit_btn);

        coverLayout = findViewById(R.id.bankAC_cover_lnlyt);
        // Puts the initial focus on the cover layout rather than on one of the text fields.
        coverLayout.requestFocus();
        ImageButton backBtn = findViewById(R.id.bankAC_toolbar_back_btn);
        backBtn.setOnClickListener(new BankAcountBackClickListener(this));

        editButton.setOnClickListener(new BankAcountEditClickListener(this));

        shabaEdit.addTextChangedListener(new BankAcountShabaTextWatcher(this));

        AppRepository.Companion.getInstance().getBankInfo().observe(this, new BankAcountInfoObserver(this));
    }



    public static void submitBankInfo(BankAcountActivity activity) {
        // Trims the text and removes every dash, so "IR12-3456" is sent as "IR123456".
        String shaba = activity.shabaEdit.getText().toString().trim().replace("-", "");
        String Accountname = activity.accountNameEdit.getText().toString().trim();
        String bankname = activity.bankNameEdit.getText().toString().trim();

        BankInfo bankInfo = new BankInfo(shaba, Accountname, bankname);
        System.out.println(bankInfo);

        // The save result arrives through BankAcountSaveObserver while this activity's lifecycle
        // allows it.
        AppRepository.Companion.getInstance().saveBankInfo(bankInfo).observe(activity, new BankAcountSaveObserver(activity));
    }
}
