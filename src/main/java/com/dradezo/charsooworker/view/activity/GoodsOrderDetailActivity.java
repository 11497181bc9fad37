/*
 * Loads one goods order by the code passed in the starting Intent and fills price, payment,
 * address and image views from it. It then switches the visible controls and the operator button's
 * action by matching the order's status text. bindOrder does all of that binding and can run again
 * on the same activity, since it reuses the product adapter and looks every view up afresh. In
 * status step 2 the worker can attach three pictures and a factor picture: camera or gallery
 * results arrive in onActivityResult, are decoded on a background thread, saved under fixed names
 * in the private images folder and marked by the pending flags. The operator button then calls
 * uploadPendingImage, which visits the slots in order, uploads each flagged file, sends the order
 * last and offers a retry at whichever step failed.
 */
package com.dradezo.charsooworker.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.GOImage;
import com.dradezo.charsooworker.data.model.GoodsOrder;
import com.dradezo.charsooworker.data.model.Product;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.util.ImageSaver;
import com.dradezo.charsooworker.util.Utils;
import com.dradezo.charsooworker.view.adapter.ARGOProduct;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import saman.zamani.persiandate.PersianDate;

/**
 * Most fields are public and are written from click lambdas, LiveData observers and background
 * decode threads alike. The four pending flags together with the saved slot files form the queue
 * that uploadPendingImage reads.
 */
public class GoodsOrderDetailActivity extends AppCompatActivity {

    /**
     * Both are looked up by bindOrder, and each status case then changes their visibility, text
     * and click listener.
     */
    public TextView statusMessageView;
    public Button operatorButton;
    /**
     * Delay in milliseconds before the runnable posted in status step 1 runs. Because the field is
     * static, changing it affects every instance of this activity.
     */
    public static int navigationDelay = 100;

    /**
     * Holds the most recently started decode thread. A new camera or gallery result replaces the
     * reference without waiting for the earlier thread to finish.
     */
    public Thread imageThread;

    /**
     * Only the static accessors read or write this field. The decode threads declare a local
     * variable with the same name and use that instead.
     */
    public Bitmap pendingBitmap;
    /**
     * Scratch reference to a slot file, set before an upload or a preview starts and reset to null
     * afterwards. Each upload or preview takes its File from this field at the moment it starts.
     */
    public File pendingFile = null;
    /**
     * There is one flag per slot, backed by image1.jpg, image2.jpg, image3.jpg and factor.jpg. A
     * flag becomes true once a picture has been saved to its slot file. It becomes false again
     * after that slot uploads successfully or after resetImageSlot clears it. uploadPendingImage
     * uploads only the slots whose flag is true.
     */
    public boolean pendingPic1 = false;
    public boolean pendingPic2 = false;
    public boolean pendingPic3 = false;
    public boolean pendingFactor = false;

    /**
     * Created by the first bindOrder call and reused after that, so a repeated order emission
     * refreshes the list instead of adding another adapter and another divider.
     */
    public ARGOProduct productAdapter;
    /**
     * Replaced on every bindOrder call. Its single listener field is overwritten by each dialog
     * this activity opens, so only the callback of the latest dialog is active.
     */
    public DialogMain dialog;
    /**
     * These are assigned in bindOrder only when the order has an image list or the status reaches
     * step 2. onActivityResult and resetImageSlot load into them, so they must be bound before a
     * picture result arrives.
     */
    public ImageView pic1Image, pic2Image, pic3Image, factorImage;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order_detail);

        // If the extra is missing, null is passed on to the repository unchanged.
        String oCode = getIntent().getStringExtra("code");

        System.out.println(oCode);

        // Order data reaches this activity only through this LiveData. The LiveData is observed
        // with the activity as lifecycle owner, so emissions stop once the activity is destroyed.
        AppRepository.Companion.getInstance()
                .getGoodsOrder(oCode).observe(this, new GoodsOrderDetailObserver(this));
    }

    /**
     * These static bridges reach this activity's fields and methods, taking the activity as their
     * first argument. setPendingBitmap and setCurrentBitmap write the same field, and both getters
     * read it.
     */
    static void showOrderDetails(GoodsOrderDetailActivity a, GoodsOrder o) { a.bindOrder(o); }
    static DialogMain getDialog(GoodsOrderDetailActivity a) { return a.dialog; }
    static void setPendingBitmap(GoodsOrderDetailActivity a, Bitmap b) { a.pendingBitmap = b; }
    static Bitmap getPendingBitmap(GoodsOrderDetailActivity a) { return a.pendingBitmap; }
    static void setCurrentBitmap(GoodsOrderDetailActivity a, Bitmap b) { a.pendingBitmap = b; }
    static Bitmap getCurrentBitmap(GoodsOrderDetailActivity a) { return a.pendingBitmap; }
    static boolean isPendingPic1(GoodsOrderDetailActivity a) { return a.pendingPic1; }
    static boolean isPendingPic2(GoodsOrderDetailActivity a) { return a.pendingPic2; }
    static boolean hasThirdImage(GoodsOrderDetailActivity a) { return a.pendingPic3; }
    static boolean hasFactorImage(GoodsOrderDetailActivity a) { return a.pendingFactor; }
    /**
     * Opens the bitmap dialog for a slot through showImageDialog, so the dialog's later callback
     * lands in resetImageSlot.
     */
    static void setOrderImage(GoodsOrderDetailActivity a, int slot, Bitmap b) { showImageDialog(a, slot, b); }
    /**
     * Starts the upload chain at the given step; 0 visits every flagged slot and then sends the
     * order.
     */
    static void requestOrderUpdate(GoodsOrderDetailActivity a, int type, String code) { a.uploadPendingImage(type, code); }
    /**
     * Forwards a dialog choice as resetImageSlot's type and slot arguments.
     */
    static void handleDialogChoice(GoodsOrderDetailActivity a, int type, int item) { a.resetImageSlot(type, item); }

    /**
     * Every view is looked up again on each call, so this method can run on repeated order
     * emissions; only productAdapter carries over between calls. The order's numeric strings are
     * parsed with Integer.parseInt throughout, so a non-numeric price, count or packing value
     * throws before the later sections are bound.
     */
    public final void bindOrder(final GoodsOrder order) {

        // A fresh dialog is created on every bind. Listeners attached to the previous dialog are
        // dropped along with it.
        dialog = new DialogMain(this);

        operatorButton = findViewById(R.id.goodsodAC_operator_btn);
        statusMessageView = findViewById(R.id.goodsodAC_statusmessage_txt);

        ImageButton backButton = findViewById(R.id.goodsodAC_back_imgbtn);
        TextView uniqueCodeTextView = findViewById(R.id.goodsodAC_detail_orderuniquecode_txt);
        TextView customerNameTextView = findViewById(R.id.goodsodAC_detail_ordercustomername_txt);
        TextView customerPhoneTextView = findViewById(R.id.goodsodAC_detail_ordercustomerphone_txt);
        TextView dateTextView = findViewById(R.id.goodsodAC_detail_orderdate_txt);
        TextView timeTextView = findViewById(R.id.goodsodAC_detail_ordertime_txt);
        TextView addressTextView = findViewById(R.id.goodsodAC_detail_orderaddress_txt);
        TextView descriptionTextView = findViewById(R.id.goodsodAC_detail_orderdesc_txt);

        // The pay type is shown as sent. The same credit and cash amounts then fill the pay-info
        // pair and both pay-box pairs, each passed through Utils.formatNumber.
        TextView paytypeTextView = findViewById(R.id.goodsodAC_payinfo_type_txt);
        paytypeTextView.setText(order.getPaytype());

        TextView payinfoCashTextView = findViewById(R.id.goodsodAC_payinfo_cash_txt);
        TextView payinfoCreditTextView = findViewById(R.id.goodsodAC_payinfo_credit_txt);
        payinfoCashTextView.setText(Utils.formatNumber(order.getCashamount()));
        payinfoCreditTextView.setText(Utils.formatNumber(order.getCreditamount()));

        TextView etebarPayTextView = findViewById(R.id.goodsodAC_pay_etebar_txt);
        TextView cashPayTextView = findViewById(R.id.goodsodAC_pay_cash_txt);

        etebarPayTextView.setText(Utils.formatNumber(order.getCreditamount()));
        cashPayTextView.setText(Utils.formatNumber(order.getCashamount()));

        TextView etebarPayTextView1 = findViewById(R.id.goodsodAC_pay_etebar_txt1);
        TextView cashPayTextView1 = findViewById(R.id.goodsodAC_pay_cash_txt1);

        etebarPayTextView1.setText(Utils.formatNumber(order.getCreditamount()));
        cashPayTextView1.setText(Utils.formatNumber(order.getCashamount()));


        backButton.setOnClickListener(view -> onBackPressed());
        uniqueCodeTextView.setText(order.getUniquecode());
        customerNameTextView.setText(order.getCustomername());
        customerPhoneTextView.setText(order.getCustomer_mobile());
        // Opens the dialer with the customer's number filled in. ACTION_DIAL needs no call
        // permission, because the user still places the call.
        customerPhoneTextView.setOnClickListener(view -> {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + order.getCustomer_mobile()));
            startActivity(callIntent);
        });

        PersianDate pDate = new PersianDate();

        // The delivery date is read at fixed character positions: four digits at 0-3, two at 5-6
        // and two at 8-9. It must therefore be at least ten characters long with separators at
        // index 4 and 7. A shorter string throws StringIndexOutOfBoundsException and non-digits
        // throw NumberFormatException, both before the try below.
        int year = Integer.parseInt(order.getDeliverdate().substring(0, 4));
        int month = Integer.parseInt(order.getDeliverdate().substring(5, 7));
        int day = Integer.parseInt(order.getDeliverdate().substring(8, 10));

        // The Gregorian parts are converted to the Jalali calendar. The result array holds year,
        // month and day in that order, and they are joined with dashes without zero padding.
        int[] d = pDate.toJalali(year, month, day);
        try {
            dateTextView.setText(String.valueOf(d[0]) + "-" + String.valueOf(d[1]) + "-" + String.valueOf(d[2]));
        } catch (Exception e) {
        }

        timeTextView.setText(order.getDelivertime());
        addressTextView.setText(order.getAddress());
        descriptionTextView.setText(order.getDescription());

        // On a repeat bind only the data changes. Rebuilding the layout manager and decoration
        // would add a second divider each time.
        if (productAdapter != null) {
            productAdapter.setProducts(order.getProducts(), order.getCounts());
        } else {
            RecyclerView recyclerView = findViewById(R.id.goodsodAC_recyclerview);
            productAdapter = new ARGOProduct(
                    GoodsOrderDetailActivity.this,
                    order.getProducts(), order.getCounts());
            // LinearLayout.VERTICAL has the same value as the vertical orientation RecyclerView
            // expects, so the list scrolls top to bottom.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(GoodsOrderDetailActivity.this, LinearLayout.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(GoodsOrderDetailActivity.this, DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setAdapter(productAdapter);

        }
        // Products and counts are parallel lists: counts.get(i) is the quantity of
        // products.get(i), so counts must be at least as long as products. Items typed
        // primary_product add to primaryPrice and all other items add to morePrice. For example, a
        // primary item priced 1200 with count 2 and an extra priced 300 with count 3 give
        // primaryPrice 2400 and morePrice 900. Both totals are int, so very large prices or counts
        // overflow.
        int primaryPrice = 0;
        int morePrice = 0;
        for (int i = 0; i < order.getProducts().size(); i++) {

            Product p = order.getProducts().get(i);

            if (p.getType().toString().equals("primary_product")) {
                int price = Integer.parseInt(p.getPrice());
                int count = order.getCounts().get(i);
                primaryPrice = primaryPrice + count * price;
            } else {
                int price = Integer.parseInt(p.getPrice());
                int count = order.getCounts().get(i);
                morePrice = morePrice + count * price;
            }
        }

        TextView primaryPriceTextView = findViewById(R.id.goodsodAC_priceproduct_txt);
        TextView morePriceTextView = findViewById(R.id.goodsodAC_pricemore_txt);
        TextView transportationPriceTextView = findViewById(R.id.goodsodAC_pricedelivery_txt);
        TextView packingPriceTextView = findViewById(R.id.goodsodAC_priceboxing_txt);
        TextView sumPriceTextView = findViewById(R.id.goodsodAC_pricekol_txt);

        // These two totals are shown as plain digits, while a positive sending price goes through
        // Utils.formatNumber.
        primaryPriceTextView.setText(String.valueOf(primaryPrice));
        morePriceTextView.setText(String.valueOf(morePrice));

        // A negative sending price shows a text label instead of a number and counts as 0 in the
        // total. Zero shows a different label, and a positive value is shown formatted.
        int sendingPrice = Integer.parseInt(order.getSendingprice());
        if (sendingPrice < 0) {
            transportationPriceTextView.setText("بر عهده مشتری");
            sendingPrice = 0;
        } else if (sendingPrice == 0) {
            transportationPriceTextView.setText("رایگان");
        } else {
            transportationPriceTextView.setText(Utils.formatNumber(order.getSendingprice()));
        }


        // The packing price is shown exactly as received and is parsed again for the total below.
        packingPriceTextView.setText(order.getPackingprice());

        // Continuing the example, a sending price of -1 and a packing price of 500 give sumPrice
        // 2400 + 900 + 0 + 500 = 3800.
        int sumPrice = primaryPrice + morePrice + sendingPrice + Integer.parseInt(order.getPackingprice());
        sumPriceTextView.setText(String.valueOf(sumPrice));


        // Without an image list, none of the upload or uploaded views are bound here and the four
        // image fields keep their earlier values.
        if (order.getImages() != null) {
            List<GOImage> images = order.getImages();

            CardView uploadfactorbox_crdvw = findViewById(R.id.goodsodAC_uploadfactorbox_crdvw);
            CardView uploadpicbox_crdvw = findViewById(R.id.goodsodAC_uploadpicbox_crdvw);

            LinearLayout uploadedpicbox_lnlyt = findViewById(R.id.goodsodAC_uploadedpicbox_lnlyt);

            ImageView uploadedpic1_img = findViewById(R.id.goodsodAC_uploadedpic1_img);
            ImageView uploadedpic2_img = findViewById(R.id.goodsodAC_uploadedpic2_img);
            ImageView uploadedpic3_img = findViewById(R.id.goodsodAC_uploadedpic3_img);

            factorImage = findViewById(R.id.goodsodAC_factor_img);
            pic1Image = findViewById(R.id.goodsodAC_uploadpic1_img);
            pic2Image = findViewById(R.id.goodsodAC_uploadpic2_img);
            pic3Image = findViewById(R.id.goodsodAC_uploadpic3_img);


            // countPP and countCP count how many worker pictures and how many cp pictures have
            // been placed so far, which decides the slot each next image goes to.
            int countPP = 0;
            int countCP = 0;
            for (int i = 0; i < images.size(); i++) {
                GOImage goImage = images.get(i);

                // Types are matched by substring. Anything containing pp is a worker picture, and
                // exactly ppf means the factor. Anything else containing cp goes to the
                // uploaded-pictures row, and all other types are ignored.
                if (goImage.getType().toString().contains("pp")) {
                    if (goImage.getType().toString().equals("ppf")) {
                        uploadfactorbox_crdvw.setVisibility(View.VISIBLE);

                        // Links are relative, so the uploads_url string resource is put in front
                        // of each one.
                        Glide.with(GoodsOrderDetailActivity.this)
                                .load(getString(R.string.uploads_url) + goImage.getLink())
                                .into(factorImage);

                        // Tapping a stored factor opens the image dialog on its link. The listener
                        // then sends id 22 with choice 1 to the camera with request 8 and choice 2
                        // to the gallery with request 4, the two codes onActivityResult saves as
                        // factor.jpg. Id 23 shows the full picture.
                        factorImage.setOnClickListener(view -> {

                            dialog.showImageDialog(7, goImage.getLink(), false);

                            dialog.listener = (id1, type1) -> {
                                switch (id1) {
                                    case 22:
                                        switch (type1) {
                                            case 1:
                                                Utils.dispatchTakePicture(GoodsOrderDetailActivity.this, 8);
                                                break;
                                            case 2:
                                                Utils.openGallery(GoodsOrderDetailActivity.this, 4);
                                                break;
                                        }
                                        break;
                                    case 23:
                                        Utils.showPicture(GoodsOrderDetailActivity.this, goImage.getLink());
                                        break;
                                }
                            };


                        });


                    } else {
                        // Slots fill in order of appearance, not by the digit in the type. The
                        // first non-factor pp image goes to pic1Image, the second to pic2Image,
                        // and the third and any later ones to pic3Image, each later one replacing
                        // the previous load. For example, types pp2 then pp1 put pp2 in slot 1.
                        if (countPP == 0) {
                            countPP = countPP + 1;
                            // Only the first pp picture makes the box visible; the later branches
                            // rely on that having happened.
                            uploadpicbox_crdvw.setVisibility(View.VISIBLE);

                            Glide.with(GoodsOrderDetailActivity.this)
                                    .load(getString(R.string.uploads_url) + goImage.getLink())
                                    .into(pic1Image);


                            // Replacing this picture uses request 5 for the camera or 1 for the
                            // gallery, both of which onActivityResult saves as image1.jpg.
                            pic1Image.setOnClickListener(view -> {
                                dialog.showImageDialog(7, goImage.getLink(), false);

                                dialog.listener = (id1, type1) -> {
                                    switch (id1) {
                                        case 22:
                                            switch (type1) {
                                                case 1:
                                                    Utils.dispatchTakePicture(GoodsOrderDetailActivity.this, 5);
                                                    break;
                                                case 2:
                                                    Utils.openGallery(GoodsOrderDetailActivity.this, 1);
                                                    break;
                                            }
                                            break;
                                        case 23:
                                            Utils.showPicture(GoodsOrderDetailActivity.this, goImage.getLink());
                                            break;
                                    }
                                };
                            });
                        } else if (countPP == 1) {
                            countPP = countPP + 1;

                            Glide.with(GoodsOrderDetailActivity.this)
                                    .load(getString(R.string.uploads_url) + goImage.getLink())
                                    .into(pic2Image);

                            // Replacing this picture uses request 6 or 2, which onActivityResult
                            // saves as image2.jpg.
                            pic2Image.setOnClickListener(view -> {
                                dialog.showImageDialog(7, goImage.getLink(), false);

                                dialog.listener = (id1, type1) -> {
                                    switch (id1) {
                                        case 22:
                                            switch (type1) {
                                                case 1:
                                                    Utils.dispatchTakePicture(GoodsOrderDetailActivity.this, 6);
                                                    break;
                                                case 2:
                                                    Utils.openGallery(GoodsOrderDetailActivity.this, 2);
                                                    break;
                                            }
                                            break;
                                        case 23:
                                            Utils.showPicture(GoodsOrderDetailActivity.this, goImage.getLink());
                                            break;
                                    }
                                };
                            });


                        } else {
                            countPP = countPP + 1;

                            Glide.with(GoodsOrderDetailActivity.this)
                                    .load(getString(R.string.uploads_url) + goImage.getLink())
                                    .into(pic3Image);

                            // Replacing this picture uses request 7 or 3, which onActivityResult
                            // saves as image3.jpg.
                            pic3Image.setOnClickListener(view -> {
                                dialog.showImageDialog(7, goImage.getLink(), false);

                                dialog.listener = (id1, type1) -> {
                                    switch (id1) {
                                        case 22:
                                            switch (type1) {
                                                case 1:
                                                    Utils.dispatchTakePicture(GoodsOrderDetailActivity.this, 7);
                                                    break;
                                                case 2:
                                                    Utils.openGallery(GoodsOrderDetailActivity.this, 3);
                                                    break;
                                            }
                                            break;
                                        case 23:
                                            Utils.showPicture(GoodsOrderDetailActivity.this, goImage.getLink());
                                            break;
                                    }
                                };
                            });
                        }

                    }
                } else if (goImage.getType().toString().contains("cp")) {
                    // The cp pictures can only be viewed: a tap opens the full picture. A third or
                    // later cp image lands in uploadedpic3_img, replacing the earlier one.
                    if (countCP == 0) {
                        countCP = countCP + 1;
                        // Only the first cp image makes the row visible.
                        uploadedpicbox_lnlyt.setVisibility(View.VISIBLE);

                        Glide.with(GoodsOrderDetailActivity.this)
                                .load(getString(R.string.uploads_url) + goImage.getLink())
                                .into(uploadedpic1_img);

                        uploadedpic1_img.setOnClickListener(view ->
                                Utils.showPicture(GoodsOrderDetailActivity.this, goImage.getLink()));

                    } else if (countCP == 1) {
                        countCP = countCP + 1;

                        Glide.with(GoodsOrderDetailActivity.this)
                                .load(getString(R.string.uploads_url) + goImage.getLink())
                                .into(uploadedpic2_img);

                        uploadedpic2_img.setOnClickListener(view ->
                                Utils.showPicture(GoodsOrderDetailActivity.this, goImage.getLink()));

                    } else {
                        countCP = countCP + 1;

                        Glide.with(GoodsOrderDetailActivity.this)
                                .load(getString(R.string.uploads_url) + goImage.getLink())
                                .into(uploadedpic3_img);

                        uploadedpic3_img.setOnClickListener(view ->
                                Utils.showPicture(GoodsOrderDetailActivity.this, goImage.getLink()));
                    }

                }
            }
        }
        // The server's status text is matched exactly against six labels, mapped in order to steps
        // 0-5. Any other text leaves t at -1, so no case below runs and the layout keeps its
        // default visibilities.
        int t = -1;
        switch (order.getStatus()) {
            case "معلق":
                t = 0;
                break;
            case "تایید فروشنده":
                t = 1;
                break;
            case "در حال آماده سازی":
                t = 2;
                break;
            case "ارسال شده":
                t = 3;
                break;
            case "تحویل شده":
                t = 4;
                break;
            case "لغو شده":
                t = 5;
                break;
        }
        switch (t) {
            // Step 0 hides CardView5, the status text and the delivery-code field, and offers both
            // confirm and cancel. The cancel listener receives only the unique code, while the
            // confirm listener receives the whole order.
            case 0:

                CardView cardView = findViewById(R.id.CardView5);
                cardView.setVisibility(View.GONE);

                operatorButton.setVisibility(View.VISIBLE);
                operatorButton.setText("تایید سفارش");


                statusMessageView = findViewById(R.id.goodsodAC_statusmessage_txt);
                statusMessageView.setVisibility(View.GONE);
                EditText delivercode_edt = findViewById(R.id.goodsodAC_delivercode_edt);
                delivercode_edt.setVisibility(View.GONE);

                String ordercode = order.getUniquecode();

                Button cancel_btn = findViewById(R.id.gordersAC_cancel_btn);
                cancel_btn.setVisibility(View.VISIBLE);

                cancel_btn.setOnClickListener(new GoodsOrderCancelClickListener(this, ordercode));

                System.out.println(order.getUniquecode());

                operatorButton.setOnClickListener(new GoodsOrderConfirmClickListener(this, order));
                break;
            // Step 1 hides the same three views as step 0 and relabels the operator button.
            case 1:

                CardView cardView1 = findViewById(R.id.CardView5);
                cardView1.setVisibility(View.GONE);
                EditText delivercode_edt1 = findViewById(R.id.goodsodAC_delivercode_edt);
                delivercode_edt1.setVisibility(View.GONE);
                statusMessageView = findViewById(R.id.goodsodAC_statusmessage_txt);
                statusMessageView.setVisibility(View.GONE);

                operatorButton.setVisibility(View.VISIBLE);
                operatorButton.setText("آماده سازی");

                {

                    TextView etebarTextView = findViewById(R.id.goodsodAC_pay_etebar_txt);
                    TextView cashTextView = findViewById(R.id.goodsodAC_pay_cash_txt);

                    TextView payinfoCashTextView1 = findViewById(R.id.goodsodAC_payinfo_cash_txt);
                    TextView payinfoCreditTextView1 = findViewById(R.id.goodsodAC_payinfo_credit_txt);

                    payinfoCashTextView1.setText(Utils.formatNumber(order.getCashamount()));
                    payinfoCreditTextView1.setText(Utils.formatNumber(order.getCreditamount()));

                    etebarTextView.setText(Utils.formatNumber(order.getCreditamount()));
                    cashTextView.setText(Utils.formatNumber(order.getCashamount()));

                }

                // The same twelve views are handed both to the ok_bt click listener and to the
                // runnable posted below, so both work on one shared set of views.
                CardView paybox_crdvw1 = findViewById(R.id.goodsodAC_paybox_crdvw1);
                CardView paybox_crdvw = findViewById(R.id.goodsodAC_paybox_crdvw);
                CardView chargealert_crdvw = findViewById(R.id.goodsodAC_chargealert_crdvw);
                CardView CardView8 = findViewById(R.id.CardView8);
                CardView goodsodAC_payinfobox_crdvw = findViewById(R.id.goodsodAC_payinfobox_crdvw);
                CardView goodsodAC_uploadfactorbox_crdvw = findViewById(R.id.goodsodAC_uploadfactorbox_crdvw);
                CardView goodsodAC_uploadpicbox_crdvw = findViewById(R.id.goodsodAC_uploadpicbox_crdvw);
                LinearLayout goodsodAC_uploadedpicbox_lnlyt = findViewById(R.id.goodsodAC_uploadedpicbox_lnlyt);
                CardView cardView2 = findViewById(R.id.CardView1);
                Button operator_btn = findViewById(R.id.goodsodAC_operator_btn);
                RelativeLayout RelativeLayout = findViewById(R.id.RelativeLayout);

                Button okBt = findViewById(R.id.ok_bt);
                okBt.setOnClickListener(new GoodsOrderExpandClickListener(this, paybox_crdvw1, paybox_crdvw, chargealert_crdvw, goodsodAC_uploadfactorbox_crdvw, goodsodAC_uploadpicbox_crdvw, cardView1, CardView8, cardView2, goodsodAC_uploadedpicbox_lnlyt, goodsodAC_payinfobox_crdvw, operator_btn, RelativeLayout));

                // A Handler created without a Looper binds to the calling thread's Looper, here
                // the main thread, so the runnable runs on the UI thread after navigationDelay
                // milliseconds.
                Handler handler = new Handler();
                handler.postDelayed(new GoodsOrderCollapseRunnable(this, paybox_crdvw1, paybox_crdvw, chargealert_crdvw, goodsodAC_uploadfactorbox_crdvw, goodsodAC_uploadpicbox_crdvw, cardView1, CardView8, cardView2, goodsodAC_uploadedpicbox_lnlyt, goodsodAC_payinfobox_crdvw, operator_btn, RelativeLayout), navigationDelay);


                statusMessageView.setText("سفارش شما در انتظار آماده سازی است...");

                // A null pay type leaves the charge alert as it is. Any non-null type other than
                // the one label compared here makes it visible.
                if (order.getPaytype() != null) {
                    if (!order.getPaytype().equals("اعتباری"))
                        chargealert_crdvw.setVisibility(View.VISIBLE);
                }

                System.out.println(order.getUniquecode());

                // The ready listener receives the whole order.
                operatorButton.setOnClickListener(new GoodsOrderReadyClickListener(this, order));
                break;
            // Step 2 is the only status in which the four picture slots accept new pictures and
            // the operator button starts uploads.
            case 2:

                CardView cardView3 = findViewById(R.id.CardView5);
                cardView3.setVisibility(View.GONE);
                EditText delivercode_edt2 = findViewById(R.id.goodsodAC_delivercode_edt);
                delivercode_edt2.setVisibility(View.GONE);
                statusMessageView = findViewById(R.id.goodsodAC_statusmessage_txt);
                statusMessageView.setVisibility(View.GONE);

                operatorButton.setVisibility(View.VISIBLE);
                operatorButton.setText("ارسال");

                // These ids are CardViews in step 1. Reading them as FrameLayout works because
                // CardView extends FrameLayout, and only visibility is used here.
                FrameLayout goodsodAC_uploadfactorbox_crdvw1 = findViewById(R.id.goodsodAC_uploadfactorbox_crdvw);
                FrameLayout goodsodAC_uploadpicbox_crdvw1 = findViewById(R.id.goodsodAC_uploadpicbox_crdvw);


                goodsodAC_uploadpicbox_crdvw1.setVisibility(View.VISIBLE);
                goodsodAC_uploadfactorbox_crdvw1.setVisibility(View.VISIBLE);

                // The image fields are rebound here even when the order had no image list, because
                // the slot listeners, onActivityResult and resetImageSlot all load into them.
                factorImage = findViewById(R.id.goodsodAC_factor_img);
                pic1Image = findViewById(R.id.goodsodAC_uploadpic1_img);
                pic2Image = findViewById(R.id.goodsodAC_uploadpic2_img);
                pic3Image = findViewById(R.id.goodsodAC_uploadpic3_img);

                showPayBox(order);

                // When nothing is pending, a two-button dialog offers the camera or the gallery.
                // Its listener treats type 1 as the camera: it asks for CAMERA with request 123 if
                // that permission is missing, and otherwise takes a picture with request 5, but
                // only when the network is available. Type 3 opens the gallery with request 1.
                // Both codes end up in image1.jpg.
                pic1Image.setOnClickListener(view -> {
                    // A picked picture opens in the picture dialog: view, change or remove it.
                    if (pendingPic1) { new GoodsOrderPicture1ClickListener(GoodsOrderDetailActivity.this).onClick(view); return; }

                    ArrayList<String> buttons = new ArrayList<>();
                    buttons.add("عکس جدید");
                    buttons.add("انتخاب تصویر از گالری");

                    dialog.showButtonsDialog("عکس رسید تلفن همراه", true, buttons);

                    dialog.listener = (type, id) -> {
                        switch (type) {
                            case 1:
                                // After a grant, the picture is not started automatically;
                                // onRequestPermissionsResult only tells the user to tap again.
                                if (ContextCompat.checkSelfPermission(GoodsOrderDetailActivity.this,
                                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(GoodsOrderDetailActivity.this,
                                            new String[]{Manifest.permission.CAMERA},
                                            123);
                                } else {
                                    if (Utils.isNetworkAvailable(GoodsOrderDetailActivity.this)) {
                                        Utils.dispatchTakePicture(GoodsOrderDetailActivity.this, 5);
                                    }
                                }
                                break;
                            case 3:
                                Utils.openGallery(GoodsOrderDetailActivity.this, 1);
                                break;
                        }
                    };

                });
                // Same flow as slot 1, using request codes 6 and 2, which save to image2.jpg.
                pic2Image.setOnClickListener(view -> {
                    if (pendingPic2) { new GoodsOrderPicture2ClickListener(GoodsOrderDetailActivity.this).onClick(view); return; }

                    ArrayList<String> buttons = new ArrayList<>();
                    buttons.add("عکس جدید");
                    buttons.add("انتخاب تصویر از گالری");

                    dialog.showButtonsDialog("عکس رسید پرداختی از تلفن", true, buttons);

                    dialog.listener = (type, id) -> {
                        switch (type) {
                            case 1:
                                if (ContextCompat.checkSelfPermission(GoodsOrderDetailActivity.this,
                                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(GoodsOrderDetailActivity.this,
                                            new String[]{Manifest.permission.CAMERA},
                                            123);
                                } else {
                                    if (Utils.isNetworkAvailable(GoodsOrderDetailActivity.this)) {
                                        Utils.dispatchTakePicture(GoodsOrderDetailActivity.this, 6);
                                    }
                                }
                                break;
                            case 3:
                                Utils.openGallery(GoodsOrderDetailActivity.this, 2);
                                break;
                        }
                    };
                });
                // Same flow as slot 1, using request codes 7 and 3, which save to image3.jpg.
                pic3Image.setOnClickListener(view -> {
                    if (pendingPic3) { new GoodsOrderPicture3ClickListener(GoodsOrderDetailActivity.this).onClick(view); return; }

                    ArrayList<String> buttons = new ArrayList<>();
                    buttons.add("عکس جدید");
                    buttons.add("انتخاب تصویر از گالری");

                    dialog.showButtonsDialog("عکس رسید کارت خوان", true, buttons);

                    dialog.listener = (type, id) -> {
                        switch (type) {
                            case 1:
                                if (ContextCompat.checkSelfPermission(GoodsOrderDetailActivity.this,
                                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(GoodsOrderDetailActivity.this,
                                            new String[]{Manifest.permission.CAMERA},
                                            123);
                                } else {
                                    if (Utils.isNetworkAvailable(GoodsOrderDetailActivity.this)) {
                                        Utils.dispatchTakePicture(GoodsOrderDetailActivity.this, 7);
                                    }
                                }
                                break;
                            case 3:
                                Utils.openGallery(GoodsOrderDetailActivity.this, 3);
                                break;
                        }
                    };
                });
                // Same flow as slot 1, using request codes 8 and 4, which save to factor.jpg.
                factorImage.setOnClickListener(view -> {
                    if (pendingFactor) { new GoodsOrderFactorClickListener(GoodsOrderDetailActivity.this).onClick(view); return; }

                    ArrayList<String> buttons = new ArrayList<>();
                    buttons.add("عکس جدید");
                    buttons.add("انتخاب تصویر از گالری");

                    dialog.showButtonsDialog("عکس فاکتور", true, buttons);

                    dialog.listener = (type, id) -> {
                        switch (type) {
                            case 1:
                                if (ContextCompat.checkSelfPermission(GoodsOrderDetailActivity.this,
                                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(GoodsOrderDetailActivity.this,
                                            new String[]{Manifest.permission.CAMERA},
                                            123);
                                } else {
                                    if (Utils.isNetworkAvailable(GoodsOrderDetailActivity.this)) {
                                        Utils.dispatchTakePicture(GoodsOrderDetailActivity.this, 8);
                                    }
                                }
                                break;
                            case 3:
                                Utils.openGallery(GoodsOrderDetailActivity.this, 4);
                                break;
                        }
                    };
                });


                // Sending needs a factor picture; the other three slots are optional. The loading
                // dialog shown here is hidden by uploadPendingImage in its final send step,
                // whether that step succeeds or fails.
                operatorButton.setOnClickListener(view -> {

                    if (pendingFactor) {
                        dialog.showLoadingDialog(true);

                        // Starting at step 0 means every flagged slot is visited in order before
                        // the send.
                        uploadPendingImage(0, order.getUniquecode());
                    } else {
                        Toast.makeText(GoodsOrderDetailActivity.this, "لطفا عکس فاکتور را انتخاب کنید", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // Step 3 shows the delivery-code field. The deliver listener receives that EditText
            // and the order, so the code the user types is available to it.
            case 3:

                operatorButton.setVisibility(View.VISIBLE);
                operatorButton.setText("تحویل و تسویه");

                statusMessageView.setText("لطفا بعد تحویل سفارش کد دریافتی از مشتری را وارد کنید");

                EditText delivercode_edt3 = findViewById(R.id.goodsodAC_delivercode_edt);
                delivercode_edt3.setVisibility(View.VISIBLE);

                showPayBox(order);


                System.out.println(order.getUniquecode());
                operatorButton.setOnClickListener(new GoodsOrderDeliverClickListener(this, delivercode_edt3, order));
                break;
            // Step 4 hides the action views and shows only the pay-info box.
            case 4:
                CardView cardView5 = findViewById(R.id.CardView5);
                cardView5.setVisibility(View.GONE);
                statusMessageView = findViewById(R.id.goodsodAC_statusmessage_txt);
                statusMessageView.setVisibility(View.GONE);
                EditText delivercode_edt4 = findViewById(R.id.goodsodAC_delivercode_edt);
                delivercode_edt4.setVisibility(View.GONE);

                CardView goodsodAC_payinfobox_crdvw1 = findViewById(R.id.goodsodAC_payinfobox_crdvw);
                goodsodAC_payinfobox_crdvw1.setVisibility(View.VISIBLE);
                break;
            // Step 5 hides the action views and shows nothing extra.
            case 5:
                CardView cardView4 = findViewById(R.id.CardView5);
                cardView4.setVisibility(View.GONE);
                statusMessageView = findViewById(R.id.goodsodAC_statusmessage_txt);
                statusMessageView.setVisibility(View.GONE);
                EditText delivercode_edt5 = findViewById(R.id.goodsodAC_delivercode_edt);
                delivercode_edt5.setVisibility(View.GONE);

                break;
        }

    }

    /**
     * Makes the pay box visible. Its amount texts were already filled near the start of bindOrder.
     */
    public final void showPayBox(final GoodsOrder order) {
        CardView goodsodAC_paybox_crdvw = findViewById(R.id.goodsodAC_paybox_crdvw);
        TextView goodsodAC_pay_etebar_txt = findViewById(R.id.goodsodAC_pay_etebar_txt);
        TextView goodsodAC_pay_cash_txt = findViewById(R.id.goodsodAC_pay_cash_txt);

        goodsodAC_paybox_crdvw.setVisibility(View.VISIBLE);
    }

    // Uploads the pending pictures one after another (pp1, pp2, pp3, factor), then sends the order.
    public final void uploadPendingImage(final int type, final String orderCode) {
        // The type argument is the step number. Steps 0-2 upload pp1-pp3 from image1-3.jpg, step 3
        // uploads ppf from factor.jpg, step 4 sends the order, and any other value does nothing. A
        // step whose flag is false calls the next step at once. So with only the factor pending, a
        // call with 0 passes through 1 and 2, uploads at 3 and sends at 4.
        if (type == 0) {
            if (pendingPic1) {
                pendingFile = null;
                pendingFile = new File(getDir("images", MODE_PRIVATE) + "/image1.jpg");

                // Each step observes a new LiveData with this activity as owner, and LOADING
                // emissions are ignored.
                AppRepository.Companion.getInstance().uploadGoImage(orderCode, "pp1", pendingFile)
                        .observe(GoodsOrderDetailActivity.this, new Observer<Resourse<Void>>() {
                            @Override
                            public void onChanged(Resourse<Void> resourse) {
                                switch (resourse.status) {
                                    case LOADING:
                                        break;
                                    case SUCCESS:
                                        // The next step starts before this slot's flag is cleared.
                                        // That step has already received its own File argument, so
                                        // nulling pendingFile afterwards does not change what it
                                        // sends. Clearing the flag means a later retry of the
                                        // chain skips this slot.
                                        uploadPendingImage(1,orderCode);
                                        pendingFile = null;
                                        pendingPic1 = false;
                                        break;
                                    case ERROR:
                                        // A retry restarts at this same step. Slots that already
                                        // uploaded have false flags, so they are not sent again.
                                        showRetryDialog(0,orderCode);
                                        break;
                                }
                            }
                        });
            } else {
                uploadPendingImage(1,orderCode);
            }
        } else if (type == 1) {
            if (pendingPic2) {
                pendingFile = null;
                pendingFile = new File(getDir("images", MODE_PRIVATE) + "/image2.jpg");

                AppRepository.Companion.getInstance().uploadGoImage(orderCode, "pp2", pendingFile)
                        .observe(GoodsOrderDetailActivity.this, new Observer<Resourse<Void>>() {
                            @Override
                            public void onChanged(Resourse<Void> resourse) {
                                switch (resourse.status) {
                                    case LOADING:
                                        break;
                                    case SUCCESS:
                                        // Same order as step 0: the next step starts first, then
                                        // the field and this slot's flag are cleared.
                                        uploadPendingImage(2,orderCode);
                                        pendingFile = null;
                                        pendingPic2 = false;

                                        break;
                                    case ERROR:
                                        showRetryDialog(1,orderCode);
                                        break;
                                }
                            }
                        });
            } else {
                uploadPendingImage(2,orderCode);
            }
        } else if (type == 2) {
            if (pendingPic3) {
                pendingFile = null;
                pendingFile = new File(getDir("images", MODE_PRIVATE) + "/image3.jpg");

                AppRepository.Companion.getInstance().uploadGoImage(orderCode, "pp3", pendingFile)
                        .observe(GoodsOrderDetailActivity.this, new Observer<Resourse<Void>>() {
                            @Override
                            public void onChanged(Resourse<Void> resourse) {
                                switch (resourse.status) {
                                    case LOADING:
                                        break;
                                    case SUCCESS:
                                        // Same order as step 0, moving on to the factor step.
                                        uploadPendingImage(3,orderCode);
                                        pendingFile = null;
                                        pendingPic3 = false;
                                        break;
                                    case ERROR:
                                        showRetryDialog(2,orderCode);
                                        break;
                                }
                            }
                        });
            } else {
                uploadPendingImage(3,orderCode);
            }
        } else if (type == 3) {
            if (pendingFactor) {
                pendingFile = null;
                pendingFile = new File(getDir("images", MODE_PRIVATE) + "/factor.jpg");

                AppRepository.Companion.getInstance().uploadGoImage(orderCode, "ppf", pendingFile)
                        .observe(GoodsOrderDetailActivity.this, new Observer<Resourse<Void>>() {
                            @Override
                            public void onChanged(Resourse<Void> resourse) {
                                switch (resourse.status) {
                                    case LOADING:
                                        break;
                                    case SUCCESS:
                                        // After the factor uploads, the chain moves to the send
                                        // step.
                                        uploadPendingImage(4,orderCode);
                                        pendingFile = null;
                                        pendingFactor = false;

                                        break;
                                    case ERROR:
                                        showRetryDialog(3,orderCode);
                                        break;
                                }
                            }
                        });
            } else {
                uploadPendingImage(4,orderCode);
            }
        } else if (type == 4) {
            // Reached only after steps 0-3 have each either uploaded or skipped their slot.
            AppRepository.Companion.getInstance().sendOrder(orderCode).observe(this, new Observer<Resourse<Void>>() {
                @Override
                public void onChanged(Resourse<Void> stringResourse) {
                    switch (stringResourse.status) {
                        case LOADING:
                            break;
                        case SUCCESS:
                            // Hides the loading dialog shown by the operator button, then closes
                            // the activity.
                            dialog.showLoadingDialog(false);

                            Toast.makeText(GoodsOrderDetailActivity.this, "سفارش با موفقیت ارسال گردید", Toast.LENGTH_SHORT).show();

                            finish();
                            break;
                        case ERROR:
                            // The loading dialog is hidden before the retry dialog replaces the
                            // shared listener; retrying calls step 4 again without showing it.
                            dialog.showLoadingDialog(false);

                            showRetryDialog(4,orderCode);
                            break;
                    }
                }
            });
        }
    }

    // Request codes 1-4 come from the gallery, 5-8 from the camera.
    @Override
    public void onActivityResult(final int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery codes read the picked content Uri from the result Intent, while camera codes
        // read the file named by Utils.lastImagePath.
        Uri imagePath;

        switch (requestCode) {
            case 1:
            case 2:
            case 3:
            case 4:
                try {
                    // A cancelled pick does nothing. A null data Intent throws at getData, and the
                    // outer catch drops the result, leaving the slot unchanged.
                    if (resultCode == RESULT_OK) {
                        imagePath = data.getData();
                        // Decoding and saving a full-size bitmap runs off the main thread, and
                        // only the Glide preview goes back through runOnUiThread.
                        imageThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Its own bitmap: a slot tap or another pick cannot replace or recycle it.
                                Bitmap pendingBitmap = null;
                                try {

                                    switch (requestCode) {
                                        case 1:
                                            System.out.println(imagePath);
                                            pendingBitmap = MediaStore.Images.Media.getBitmap(
                                                    getContentResolver(),
                                                    imagePath);

                                            // The ImageSaver gets the same name and folder that
                                            // the preview below and uploadPendingImage read back,
                                            // so each new pick for a slot replaces the previous
                                            // file.
                                            ImageSaver imageSaver = new ImageSaver(GoodsOrderDetailActivity.this);
                                            imageSaver.fileName = "image1.jpg";
                                            imageSaver.folderName = "images";
                                            imageSaver.saveBitmap(pendingBitmap);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pendingFile = new File(getDir("images", MODE_PRIVATE) + "/image1.jpg");

                                                    // Caching is turned off because every pick for a
                                                    // slot reuses one path, and a cached entry for that
                                                    // path could otherwise show the earlier picture.
                                                    // override(300) limits the size of the decoded
                                                    // preview.
                                                    Glide.with(GoodsOrderDetailActivity.this)
                                                            .load(pendingFile)
                                                            .override(300)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(pic1Image);
                                                }

                                            });

                                            pendingFile = null;
                                            // The flag is set on this background thread right
                                            // after the preview is posted, without waiting for the
                                            // preview to load.
                                            pendingPic1 = true;
                                            break;
                                        case 2:
                                            pendingBitmap = MediaStore.Images.Media.getBitmap(
                                                    getContentResolver(),
                                                    imagePath);

                                            ImageSaver imageSaver2 = new ImageSaver(GoodsOrderDetailActivity.this);
                                            imageSaver2.fileName = "image2.jpg";
                                            imageSaver2.folderName = "images";
                                            imageSaver2.saveBitmap(pendingBitmap);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pendingFile = new File(getDir("images", MODE_PRIVATE) + "/image2.jpg");

                                                    Glide.with(GoodsOrderDetailActivity.this)
                                                            .load(pendingFile)
                                                            .override(300)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(pic2Image);
                                                }

                                            });

                                            pendingFile = null;
                                            pendingPic2 = true;
                                            break;
                                        case 3:
                                            pendingBitmap = MediaStore.Images.Media.getBitmap(
                                                    getContentResolver(),
                                                    imagePath);

                                            ImageSaver imageSaver3 = new ImageSaver(GoodsOrderDetailActivity.this);
                                            imageSaver3.fileName = "image3.jpg";
                                            imageSaver3.folderName = "images";
                                            imageSaver3.saveBitmap(pendingBitmap);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pendingFile = new File(getDir("images", MODE_PRIVATE) + "/image3.jpg");

                                                    Glide.with(GoodsOrderDetailActivity.this)
                                                            .load(pendingFile)
                                                            .override(300)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(pic3Image);
                                                }

                                            });

                                            pendingFile = null;
                                            pendingPic3 = true;
                                            break;
                                        case 4:
                                            pendingBitmap = MediaStore.Images.Media.getBitmap(
                                                    getContentResolver(),
                                                    imagePath);

                                            ImageSaver imageSaver4 = new ImageSaver(GoodsOrderDetailActivity.this);
                                            imageSaver4.fileName = "factor.jpg";
                                            imageSaver4.folderName = "images";
                                            imageSaver4.saveBitmap(pendingBitmap);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pendingFile = new File(getDir("images", MODE_PRIVATE) + "/factor.jpg");

                                                    Glide.with(GoodsOrderDetailActivity.this)
                                                            .load(pendingFile)
                                                            .override(300)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(factorImage);
                                                }

                                            });

                                            // Setting the factor flag is what lets the operator
                                            // button in step 2 start the upload chain.
                                            pendingFactor = true;
                                            pendingFile = null;
                                            break;
                                    }

                                    // The bitmap is recycled once it has been saved, because the
                                    // preview reads the file, not this bitmap. IOException from
                                    // reading the Uri is only printed, which leaves the slot as it
                                    // was.
                                    pendingBitmap.recycle();
                                    pendingBitmap = null;

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The decode thread is fire-and-forget; nothing joins it or cancels it
                        // when another result arrives.
                        imageThread.start();
                    }

                } catch (Exception ex) {
                }
                break;

            case 5:
            case 6:
            case 7:
            case 8:
                if (resultCode == RESULT_OK) {
                    try {
                        // Utils.lastImagePath names the file the camera was asked to write. If
                        // that file does not exist, the result is ignored and the slot stays as it
                        // was.
                        pendingFile = new File(Utils.lastImagePath);

                        if (pendingFile.exists()) {
                            imageThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Its own bitmap: a slot tap or another pick cannot replace or recycle it.
                                    Bitmap pendingBitmap = null;
                                    try {
                                    switch (requestCode) {
                                        case 5:
                                            // decodeFile returns null for a file it cannot decode;
                                            // the recycle call below then throws and the catch
                                            // ends the thread before that case's flag is set.
                                            pendingBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);

                                            ImageSaver imageSaver = new ImageSaver(GoodsOrderDetailActivity.this);
                                            imageSaver.fileName = "image1.jpg";
                                            imageSaver.folderName = "images";
                                            imageSaver.saveBitmap(pendingBitmap);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pendingFile = new File(getDir("images", MODE_PRIVATE) + "/image1.jpg");

                                                    // Camera previews are decoded at override(50),
                                                    // smaller than the gallery path's 300, with caching
                                                    // off for the same reused-path reason.
                                                    Glide.with(GoodsOrderDetailActivity.this)
                                                            .load(pendingFile)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(pic1Image);
                                                }
                                            });

                                            // The flag is raised after the posted preview, so a
                                            // picture counts as pending once it is saved, whether
                                            // or not the preview has finished.
                                            pendingPic1 = true;
                                            pendingFile = null;
                                            break;
                                        case 6:
                                            pendingBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);

                                            ImageSaver imageSaver2 = new ImageSaver(GoodsOrderDetailActivity.this);
                                            imageSaver2.fileName = "image2.jpg";
                                            imageSaver2.folderName = "images";
                                            imageSaver2.saveBitmap(pendingBitmap);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pendingFile = new File(getDir("images", MODE_PRIVATE) + "/image2.jpg");

                                                    Glide.with(GoodsOrderDetailActivity.this)
                                                            .load(pendingFile)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(pic2Image);
                                                }
                                            });

                                            pendingPic2 = true;
                                            pendingFile = null;
                                            break;
                                        case 7:
                                            pendingBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);

                                            ImageSaver imageSaver3 = new ImageSaver(GoodsOrderDetailActivity.this);
                                            imageSaver3.fileName = "image3.jpg";
                                            imageSaver3.folderName = "images";
                                            imageSaver3.saveBitmap(pendingBitmap);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pendingFile = new File(getDir("images", MODE_PRIVATE) + "/image3.jpg");

                                                    Glide.with(GoodsOrderDetailActivity.this)
                                                            .load(pendingFile)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(pic3Image);
                                                }
                                            });

                                            pendingPic3 = true;
                                            pendingFile = null;
                                            break;
                                        case 8:
                                            pendingBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);

                                            ImageSaver imageSaver4 = new ImageSaver(GoodsOrderDetailActivity.this);
                                            imageSaver4.fileName = "factor.jpg";
                                            imageSaver4.folderName = "images";
                                            imageSaver4.saveBitmap(pendingBitmap);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pendingFile = new File(getDir("images", MODE_PRIVATE) + "/factor.jpg");

                                                    Glide.with(GoodsOrderDetailActivity.this)
                                                            .load(pendingFile)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(factorImage);
                                                }
                                            });

                                            // The factor flag set here enables the send button's
                                            // upload chain.
                                            pendingFactor = true;
                                            pendingFile = null;
                                            break;
                                    }

                                    pendingFile = null;
                                    // The full bitmap is released after saving; only the saved
                                    // file is used from here on.
                                    pendingBitmap.recycle();
                                    pendingBitmap = null;
                                    } catch (Exception | OutOfMemoryError e) {
                                        // A camera file that cannot be decoded leaves the slot as it was.
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Each camera result starts its own thread, so two quick results for
                            // different slots can decode in parallel.
                            imageThread.start();

                        }
                    } catch (Exception ex) {
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The requestCode is not checked, so any permission result shows one of these toasts. A
        // value of 0 is PERMISSION_GRANTED, and an empty results array, which Android passes when
        // the request is interrupted, shows the denial message.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            Toast.makeText(this, "دسترسی داده شد. لطفا مجددا برای افزودن تصویر اقدام کنید", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "بدون دسترسی امکان استفاده از دوربین وجود نخواهد داشت", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses the shared dialog with a single button and replaces its listener. Only a callback
     * whose first argument is 2 retries the failed step; any other callback does nothing.
     */
    public final void showRetryDialog(final int type,final String orderCode) {
        ArrayList<String> buttons = new ArrayList<>();
        buttons.add("تلاش مجدد");

        dialog.showButtonsDialog("ارتباط به درستی بر قرار نشد", true, buttons);

        dialog.listener = (button, item) -> {
            switch (button) {
                case 2:
                    uploadPendingImage(type,orderCode);
                    break;
            }
        };
    }

    /**
     * Type 1 retakes the picture with camera code 5 + itemId, type 2 picks from the gallery with
     * code 1 + itemId, and type 3 clears the slot. itemId 0-2 are the three pictures and 3 is the
     * factor, so itemId 3 gives camera code 8 or gallery code 4, both writing factor.jpg. Any
     * other type does nothing.
     */
    public final void resetImageSlot(final int type, final int itemId) {
        switch (type) {
            case 1:
                if (Utils.isNetworkAvailable(GoodsOrderDetailActivity.this)) {
                    Utils.dispatchTakePicture(GoodsOrderDetailActivity.this, 5 + itemId);
                }
                break;
            case 2:
                Utils.openGallery(GoodsOrderDetailActivity.this, 1 + itemId);
                break;
            case 3:
                switch (itemId) {
                    case 0:
                        // Clearing only drops the flag and restores the placeholder. The saved
                        // file stays on disk, but uploadPendingImage skips it because the flag is
                        // false.
                        pendingPic1 = false;

                        Glide.with(GoodsOrderDetailActivity.this)
                                .load(R.drawable.image_bg_logo)
                                .into(pic1Image);
                        break;
                    case 1:
                        pendingPic2 = false;

                        Glide.with(GoodsOrderDetailActivity.this)
                                .load(R.drawable.image_bg_logo)
                                .into(pic2Image);
                        break;
                    case 2:
                        pendingPic3 = false;

                        Glide.with(GoodsOrderDetailActivity.this)
                                .load(R.drawable.image_bg_logo)
                                .into(pic3Image);
                        break;
                    case 3:
                        // The factor slot gets its own upload icon as placeholder, unlike the
                        // three picture slots. With its flag false, the send button refuses to
                        // start until a new factor is picked.
                        pendingFactor = false;

                        Glide.with(GoodsOrderDetailActivity.this)
                                .load(R.drawable.icon_imageupload)
                                .into(factorImage);
                        break;
                }
                break;
        }
    }

    /**
     * Shows an already decoded bitmap for one slot, with the last argument set to true. The
     * dialog's callback goes straight into resetImageSlot, so the slot index the dialog reports
     * must be 0-3, as resetImageSlot expects.
     */
    public static void showImageDialog(final GoodsOrderDetailActivity activity, final int itemId, final Bitmap image) {
        activity.dialog.showImageDialog(itemId, image, true);

        activity.dialog.listener = (type, slot) -> activity.resetImageSlot(type, slot);
    }
}
