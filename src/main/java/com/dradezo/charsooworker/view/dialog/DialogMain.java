package com.dradezo.charsooworker.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradezo.charsooworker.R;

import java.util.ArrayList;

/**
 * The screens' loading, message, picture and price dialogs. The constructor only keeps the
 * context; each dialog is built when shown. A click dismisses the dialog and then reports to the
 * listener set at that moment: message buttons are 1, 2, 3 (one button is 2, two buttons are 1 and
 * 3), the picture dialog reports 1 camera, 2 gallery, 3 remove with the item id, the server-picture
 * dialog (22, 1 camera | 2 gallery) and (23, item id) for viewing, the price dialog (price, position).
 */
public class DialogMain {
    public Context context;
    public DialogButtonsClickListener listener;
    public Dialog loadingDialog;
    public Dialog dialog;

    public interface DialogButtonsClickListener {
        void onButtonClick(int button, int second);
    }

    public DialogMain(Context context) {
        this.context = context;
    }

    /** Shows or hides the loading dialog; repeated calls with the same value change nothing. */
    public void showLoadingDialog(boolean show) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = newDialog(R.layout.dialog_main_loading);
                loadingDialog.setCancelable(false);
            }
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** flag: whether back or a touch outside may close the dialog. */
    public void showButtonsDialog(String message, boolean flag, ArrayList<String> buttons) {
        Dialog d = open(R.layout.dialog_main_buttons);
        d.setCancelable(flag);
        ((TextView) d.findViewById(R.id.dialog_main_message_txt)).setText(message);
        int[] ids = {R.id.dialog_main_button1_btn, R.id.dialog_main_button2_btn, R.id.dialog_main_button3_btn};
        int count = buttons == null ? 0 : Math.min(buttons.size(), 3);
        int[] numbers = count == 1 ? new int[]{2} : count == 2 ? new int[]{1, 3} : new int[]{1, 2, 3};
        for (int id : ids)
            d.findViewById(id).setVisibility(View.GONE);
        for (int i = 0; i < count; i++) {
            Button button = d.findViewById(ids[numbers[i] - 1]);
            button.setText(buttons.get(i));
            button.setVisibility(View.VISIBLE);
            report(d, button, numbers[i], 0);
        }
        d.show();
    }

    /** withRemove: whether the remove button is offered. */
    public void showImageDialog(int itemId, Bitmap preview, boolean withRemove) {
        Dialog d = open(R.layout.dialog_main_image);
        ((ImageView) d.findViewById(R.id.dialog_main_preview_img)).setImageBitmap(preview);
        report(d, d.findViewById(R.id.dialog_main_camera_btn), 1, itemId);
        report(d, d.findViewById(R.id.dialog_main_gallery_btn), 2, itemId);
        report(d, d.findViewById(R.id.dialog_main_remove_btn), 3, itemId);
        d.findViewById(R.id.dialog_main_remove_btn).setVisibility(withRemove ? View.VISIBLE : View.GONE);
        d.findViewById(R.id.dialog_main_view_btn).setVisibility(View.GONE);
        d.show();
    }

    /** The uploaded picture named link: change it (22, 1 camera | 2 gallery) or view it (23, itemId). */
    public void showImageDialog(int itemId, String link, boolean withRemove) {
        Dialog d = open(R.layout.dialog_main_image);
        Glide.with(context)
                .load(context.getString(R.string.uploads_url) + link)
                .into((ImageView) d.findViewById(R.id.dialog_main_preview_img));
        report(d, d.findViewById(R.id.dialog_main_camera_btn), 22, 1);
        report(d, d.findViewById(R.id.dialog_main_gallery_btn), 22, 2);
        report(d, d.findViewById(R.id.dialog_main_view_btn), 23, itemId);
        report(d, d.findViewById(R.id.dialog_main_remove_btn), 3, itemId);
        d.findViewById(R.id.dialog_main_remove_btn).setVisibility(withRemove ? View.VISIBLE : View.GONE);
        d.show();
    }

    /** Reports the typed price (0 when empty or not a number) with the row position. */
    public void showEditPriceDialog(final int position) {
        final Dialog d = open(R.layout.dialog_main_price);
        final EditText priceEdit = d.findViewById(R.id.dialog_main_price_edt);
        d.findViewById(R.id.dialog_main_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int price;
                try {
                    price = Integer.parseInt(priceEdit.getText().toString().replace(",", "").trim());
                } catch (NumberFormatException e) {
                    price = 0;
                }
                d.dismiss();
                if (listener != null)
                    listener.onButtonClick(price, position);
            }
        });
        d.show();
    }

    private Dialog newDialog(int layout) {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(layout);
        return d;
    }

    /** Replaces the message/picture/price dialog on screen, if any, with a new one. */
    private Dialog open(int layout) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = newDialog(layout);
        return dialog;
    }

    private void report(final Dialog d, View button, final int number, final int second) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                if (listener != null)
                    listener.onButtonClick(number, second);
            }
        });
    }
}
