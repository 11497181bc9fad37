package com.dradezo.charsooworker.view.activity;

import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePicker;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog$1;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog$2;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog$3;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog$4;
import ir.hamsaa.persiandatepicker.R;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

/**
 * Sets the picker's fields, then builds the picker view and dialog directly in this handler.
 */
public class ProfileActivity$23 implements View.OnClickListener {
    public final ProfileActivity activity;

    public ProfileActivity$23(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PersianDatePickerDialog picker = new PersianDatePickerDialog(this.activity);
        // This text becomes the positive button's label.
        picker.c = "انتخاب";
        // 1300 is positive, so it is passed to datePicker.c unchanged.
        picker.g = 1300;
        // -19 is neither positive nor -1, so datePicker.b is not called. The field stays -19 for
        // the initial-date range check.
        picker.f = -19;
        // Used as the text color of all three buttons.
        picker.l = -7829368;
        picker.s = 2;
        // On SDK 21 and up this selects a BottomSheetDialog instead of an AlertDialog.
        picker.t = true;
        picker.e = new Listener() {
            public void a() {
            }
        };
        // Read only when a year field is -1, and replaced by datePicker.b() before the dialog is
        // built.
        picker.i = new PersianCalendar();

        // Builds and shows the picker dialog
        View contentView = View.inflate(picker.b, R.layout.dialog_picker, null);
        PersianDatePicker datePicker = (PersianDatePicker) contentView.findViewById(R.id.datePicker);
        TextView dateText = (TextView) contentView.findViewById(R.id.dateText);
        Button positiveButton = (AppCompatButton) contentView.findViewById(R.id.positive_button);
        Button negativeButton = (AppCompatButton) contentView.findViewById(R.id.negative_button);
        Button todayButton = (AppCompatButton) contentView.findViewById(R.id.today_button);
        ((LinearLayout) contentView.findViewById(R.id.container)).setBackgroundColor(picker.m);
        dateText.setTextColor(picker.n);
        // A nonzero q takes priority over r. When both are zero, the picker keeps its default
        // background.
        int pickerBackgroundColor = picker.q;
        if (pickerBackgroundColor != 0) {
            datePicker.setBackgroundColor(pickerBackgroundColor);
        } else {
            int pickerBackground = picker.r;
            if (pickerBackground != 0) {
                datePicker.a(pickerBackground);
            }
        }
        int maxYear = picker.f;
        if (maxYear > 0) {
            datePicker.b(maxYear);
        } else if (maxYear == -1) {
            picker.f = picker.i.h();
            datePicker.b(picker.i.h());
        }
        int minYear = picker.g;
        if (minYear > 0) {
            datePicker.c(minYear);
        } else if (minYear == -1) {
            picker.g = picker.i.h();
            datePicker.c(picker.i.h());
        }
        PersianCalendar initDate = picker.h;
        if (initDate != null) {
            int initYear = initDate.h();
            // An initial year outside the range is logged, and it is still applied when picker.p
            // is true.
            if (initYear <= picker.f && initYear >= picker.g) {
                datePicker.a(picker.h);
            } else {
                Log.e("PERSIAN CALENDAR", "init year is more/less than minYear/maxYear");
                if (picker.p) {
                    datePicker.a(picker.h);
                }
            }
        }
        Typeface typeface = PersianDatePickerDialog.a;
        if (typeface != null) {
            dateText.setTypeface(typeface);
            positiveButton.setTypeface(PersianDatePickerDialog.a);
            negativeButton.setTypeface(PersianDatePickerDialog.a);
            todayButton.setTypeface(PersianDatePickerDialog.a);
            datePicker.a(PersianDatePickerDialog.a);
        }
        positiveButton.setTextColor(picker.l);
        negativeButton.setTextColor(picker.l);
        todayButton.setTextColor(picker.l);
        positiveButton.setText(picker.c);
        negativeButton.setText(picker.d);
        todayButton.setText(picker.j);
        // When k is false, the today button keeps the visibility set in the layout.
        if (picker.k) {
            todayButton.setVisibility(0);
        }
        picker.i = datePicker.b();
        picker.a(dateText);
        datePicker.a(new PersianDatePickerDialog$1(picker, dateText));
        AppCompatDialog dialog;
        if (Build.VERSION.SDK_INT >= 21 && picker.t) {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(picker.b);
            dialog = bottomSheetDialog;
            bottomSheetDialog.setContentView(contentView);
            bottomSheetDialog.setCancelable(picker.o);
            dialog.create();
        } else {
            dialog = new AlertDialog.Builder(picker.b).setView(contentView).setCancelable(picker.o).create();
        }
        // The listeners are attached after the dialog exists because the cancel and confirm
        // handlers take it.
        negativeButton.setOnClickListener(new PersianDatePickerDialog$2(picker, dialog));
        positiveButton.setOnClickListener(new PersianDatePickerDialog$3(picker, datePicker, dialog));
        todayButton.setOnClickListener(new PersianDatePickerDialog$4(picker, datePicker, dateText));
        dialog.show();
    }
}
