/*
 * Shows one order's details, fetched by the code in the launching intent, and lets the worker
 * start it. onCreate observes the repository's order lookup. When a result with data arrives,
 * bindOrder fills the views and wires the submit button, and the activity keeps the order.
 * Pressing submit needs network and GPS: it either starts the location-settings flow and waits for
 * onActivityResult, or goes straight to requestLocation. Each location delivered to the listener
 * calls submitOrder. That method sends the order code, the typed message and the coordinates, and
 * closes the screen when the server answers with code 200.
 */
package com.dradezo.charsooworker.view.activity;

import app.common.util.errors.ErrorMessageFormatter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.GOImage;
import com.dradezo.charsooworker.data.model.Order;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.ResponseMessage;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.util.Utils;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.util.List;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class ShoroeBKarActivity extends AppCompatActivity {

    /**
     * Loading dialog, shown while either repository call reports status 0 and hidden on status 1
     * or 2. It is built with this activity during field initialisation, before onCreate runs.
     */
    public DialogMain dialog = new DialogMain(this);
    /**
     * Assigned only inside bindOrder, so it stays null until an order has loaded, and the start
     * action cannot be pressed before that.
     */
    public Button submitButton;
    /**
     * Set right after bindOrder in the data branch. The submit listener is installed in that same
     * callback, so by the time a click can run, this already holds the order whose unique code
     * submitOrder sends.
     */
    public Order order;
    public EditText messageEdit;
    /**
     * Location helper whose listener requestLocation replaces. It is created at the end of
     * onCreate, so any code using it must run after that.
     */
    public Utils utils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoroe_bkar);

        Intent intent = getIntent();
        // The key "ordercode" must match the one the launching intent used. A missing extra gives
        // null, which is passed on to the repository unchanged.
        String orderCode = intent.getStringExtra("ordercode");
        System.out.println(orderCode);

        // This callback runs again on each status change while the activity's lifecycle is active.
        // A loaded result with null data only hides the loader and leaves the views unfilled.
        AppRepository.Companion.getInstance().getOrderDetail(orderCode).observe(ShoroeBKarActivity.this, new Observer() {
            @Override
            public void onChanged(Object o) {
                Resourse res = (Resourse) o;
                // status ordinal 0 is loading, 1 carries the result
                switch (res.status.ordinal()) {
                    case 1:
                        dialog.showLoadingDialog(false);
                        if (res.data != null) {
                            bindOrder(ShoroeBKarActivity.this, (Order) res.data);
                            // Stored after binding. The submit listener set inside bindOrder reads
                            // it only on a later click.
                            order = (Order) res.data;
                        }
                        break;
                    case 0:
                        dialog.showLoadingDialog(true);

                        break;
                    // Status 2 hides the loader and says so; the order stays unbound.
                    case 2:
                        dialog.showLoadingDialog(false);
                        Toast.makeText(ShoroeBKarActivity.this, "ارتباط به درستی بر قرار نشد", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        ImageButton backBtn = findViewById(R.id.shoroebkarAC_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoroeBKarActivity.this.onBackPressed();
            }
        });

        // The field is read only when submitOrder runs, so the text present when the location
        // arrives is what gets sent.
        messageEdit = findViewById(R.id.shoroebkarAC_ordermessage_edt);

        utils = new Utils(this);
    }

    /**
     * Static, so it reaches views and fields only through the activity argument. It also installs
     * the submit listener, which is why starting the order becomes possible only after loading.
     */
    public static void bindOrder(ShoroeBKarActivity activity, Order data) {
        TextView orderTitle1Txt = activity.findViewById(R.id.shoroebkarAC_ordertitleinfobox_txt);
        TextView orderTitle2Txt = activity.findViewById(R.id.shoroebkarAC_ordertitleinfo2box_txt);
        TextView orderTitle3Txt = activity.findViewById(R.id.shoroebkarAC_ordertitleinfo3box_txt);
        TextView orderUniqueCodeTxt = activity.findViewById(R.id.shoroebkarAC_orderuniquecode_txt);
        TextView orderClientNameTxt = activity.findViewById(R.id.shoroebkarAC_ordercustomername_txt);
        TextView orderClientTelTxt = activity.findViewById(R.id.shoroebkarAC_ordercustomerphone_txt);
        TextView orderTimeTxt = activity.findViewById(R.id.shoroebkarAC_orderdate_txt);
        TextView orderTime2Txt = activity.findViewById(R.id.shoroebkarAC_ordertime_txt);
        TextView orderAddressTxt = activity.findViewById(R.id.shoroebkarAC_orderaddress_txt);
        TextView orderPaymentTxt = activity.findViewById(R.id.shoroebkarAC_pricepaye_txt);
        TextView orderServiceDesc = activity.findViewById(R.id.shoroebkarAC_servicedesc_txt);
        TextView orderDescription1 = activity.findViewById(R.id.daryafthazAC_orderdescription_txt1);
        // The service description fills both this view and orderServiceDesc further down.
        orderDescription1.setText(data.getService_desc());

        TextView orderDescription2 = activity.findViewById(R.id.daryafthazAC_orderdescription_txt);
        orderDescription2.setText(data.getDesc());

        orderTitle1Txt.setText(data.getOrdername());
        orderTitle2Txt.setText(data.getOrdername());
        orderTitle3Txt.setText(data.getOrdername());

        orderUniqueCodeTxt.setText(data.getUniqueCode());
        // First and last names are joined by one space: first name A and last name B show as "A
        // B".
        orderClientNameTxt.setText(data.getOrdercustomername() + " " + data.getOrdercustomerlname());
        orderClientTelTxt.setText(data.getOrdercustomerphone());
        orderClientTelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. The number is read from data again at click time.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri number = Uri.parse(ErrorMessageFormatter.newBuilder("tel:").append(data.getOrdercustomerphone()).toString());
                intent.setData(number);
                activity.startActivity(intent);
            }
        });

        PersianDate pdate = new PersianDate();
        // The index pairs 0–4, 5–7 and 8–10 give the year, month and day parts that are handed to
        // toJalali.
        int year = ErrorMessageFormatter.parseDatePart(data, 0, 4);
        int month = ErrorMessageFormatter.parseDatePart(data, 5, 7);
        int day = ErrorMessageFormatter.parseDatePart(data, 8, 10);
        // toJalali turns the Gregorian triple into a Shamsi year, month and day. These are copied
        // into pdate so that the formatter prints the Persian calendar date.
        int[] gDate = pdate.toJalali(year, month, day);
        pdate.setShYear(gDate[0]);
        pdate.setShMonth(gDate[1]);
        pdate.setShDay(gDate[2]);

        // Prints pdate as weekday name, day, month name and year. The time of day is shown
        // separately from getTime1.
        PersianDateFormat pdformater1 = new PersianDateFormat("l j F Y");
        String date = pdformater1.format(pdate);
        orderTimeTxt.setText(date);
        orderTime2Txt.setText(data.getTime1());

        orderAddressTxt.setText(data.getAddress());

        // A null image list leaves the picture box untouched, so it keeps whatever visibility the
        // layout gives it.
        if (data.getImages() != null) {
            List<GOImage> goImages = data.getImages();
            LinearLayout uploadedPicBox = activity.findViewById(R.id.shoroebkarAC_uploadedpicbox_lnlyt);
            ImageView uploadedPic1Img = activity.findViewById(R.id.shoroebkarAC_uploadedpic1_img);
            ImageView uploadedPic2Img = activity.findViewById(R.id.shoroebkarAC_uploadedpic2_img);
            ImageView uploadedPic3Img = activity.findViewById(R.id.shoroebkarAC_uploadedpic3_img);

            // Counts accepted images to pick a slot. It only grows, so slots fill in list order.
            int imageCounter = 0;
            for (int imgCnt = 0; imgCnt < goImages.size(); imgCnt++) {
                GOImage img = goImages.get(imgCnt);

                // skip images of type "pp" and keep only images of type "cp"
                if (ErrorMessageFormatter.hasType(img, "pp")) {
                    continue;
                }
                if (!ErrorMessageFormatter.hasType(img, "cp")) {
                    continue;
                }

                // fill the three image slots in order
                if (imageCounter == 0) {
                    imageCounter++;
                    uploadedPicBox.setVisibility(View.VISIBLE);
                    // The image URL is the uploads_url string resource followed by the image's
                    // link.
                    Glide.with(activity)
                            .load(ErrorMessageFormatter.newBuilder(activity.getString(R.string.uploads_url)).append(img.getLink()).toString())
                            .into(uploadedPic1Img);

                    uploadedPic1Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On click, the same image is fetched again as a bitmap at
                            // SIZE_ORIGINAL, meaning its full pixel size rather than the view's
                            // size. It is shown fullscreen once ready.
                            RequestBuilder<Bitmap> builder = Glide.with(activity).asBitmap();
                            StringBuilder url = ErrorMessageFormatter.newBuilder(activity.getString(R.string.uploads_url));
                            ErrorMessageFormatter.loadImageLink(img, url, builder)
                                    .apply(((RequestOptions) ErrorMessageFormatter.newRequestOptions()).override(Target.SIZE_ORIGINAL))
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            Utils.showFullscreenImage(activity, resource);
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                        }
                                    });
                        }
                    });
                } else if (imageCounter == 1) {
                    // Second slot. The box is already visible from the first image.
                    imageCounter++;
                    Glide.with(activity)
                            .load(ErrorMessageFormatter.newBuilder(activity.getString(R.string.uploads_url)).append(img.getLink()).toString())
                            .into(uploadedPic2Img);

                    uploadedPic2Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestBuilder<Bitmap> builder = Glide.with(activity).asBitmap();
                            StringBuilder url = ErrorMessageFormatter.newBuilder(activity.getString(R.string.uploads_url));
                            ErrorMessageFormatter.loadImageLink(img, url, builder)
                                    .apply(((RequestOptions) ErrorMessageFormatter.newRequestOptions()).override(Target.SIZE_ORIGINAL))
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            Utils.showFullscreenImage(activity, resource);
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                        }
                                    });
                        }
                    });
                } else {
                    // Every further accepted image lands here, replacing the load and the click
                    // listener set by the one before.
                    imageCounter++;
                    Glide.with(activity)
                            .load(ErrorMessageFormatter.newBuilder(activity.getString(R.string.uploads_url)).append(img.getLink()).toString())
                            .into(uploadedPic3Img);
                    uploadedPic3Img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestBuilder<Bitmap> builder = Glide.with(activity).asBitmap();
                            StringBuilder url = ErrorMessageFormatter.newBuilder(activity.getString(R.string.uploads_url));
                            ErrorMessageFormatter.loadImageLink(img, url, builder)
                                    .apply(((RequestOptions) ErrorMessageFormatter.newRequestOptions()).override(Target.SIZE_ORIGINAL))
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            Utils.showFullscreenImage(activity, resource);
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                        }
                                    });

                        }
                    });

                }
            }
        }

        orderServiceDesc.setText(data.getService_desc());

        // A null or whitespace-only price shows " - ". For example, "  " trims to empty and shows
        // the dash, while "500" is shown as is.
        if (data.getService_price() != null) {
            if (!data.getService_price().trim().isEmpty()) {
                orderPaymentTxt.setText(data.getService_price());
            } else {
                orderPaymentTxt.setText(" - ");
            }
        } else {
            orderPaymentTxt.setText(" - ");
        }

        // Looked up here, not in onCreate, and stored on the activity for later use.
        activity.submitButton = activity.findViewById(R.id.shoroebkarAC_shoroebkar_btn);
        activity.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network the click does nothing and shows no message.
                if (Utils.isNetworkAvailable(activity)) {


                    if (!Utils.isGpsEnabled(activity)) {
                        // Starts the location-settings flow. Its answer returns through
                        // onActivityResult, which requests the location itself if GPS is on by
                        // then.
                        activity.utils.checkLocationSettings(activity);
                        // inform user to turn on their GPS
                        Toast.makeText(activity, "لطفا برای انجام عملیات GPS خود را روشن نمایید", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.requestLocation();
                    }

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 22 is handled. Other codes get nothing beyond the superclass call.
        switch (requestCode) {
            case 22:
                switch (resultCode) {
                    case RESULT_OK:

                        // RESULT_OK alone is not enough: GPS is checked again, and the location
                        // request starts only if it is on. Any other result code shows the same
                        // refusal message.
                        if (Utils.isGpsEnabled(ShoroeBKarActivity.this)) {
                            requestLocation();
                        } else {
                            Toast.makeText(this, "بدون روشن کردن GPS امکان شروع به کار وجود ندارد", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    default:
                        Toast.makeText(this, "بدون روشن کردن GPS امکان شروع به کار وجود ندارد", Toast.LENGTH_SHORT).show();
                        break;
                }
            default:
                break;
        }
    }

    /**
     * Starts updates first and then sets the listener. Each location reported through the listener
     * calls submitOrder with the coordinates as strings.
     */
    public final void requestLocation() {
        // request location and if successed then send command to API to start this order
        utils.startLocationUpdates(ShoroeBKarActivity.this);

        utils.locationListener = new Utils.UtilsLocationListener() {
            @Override
            public void onLocationReceived(String latitude, String longitude) {
                submitOrder(latitude, longitude);
            }
        };
    }

    /**
     * Sends the order code, the trimmed message (empty if the field is blank) and the coordinates.
     * A code of 200 closes the screen, any other code goes to showErrorMessage, and status 2 asks
     * the user to try again later.
     */
    public final void submitOrder(String lat, String lng) {

        String orderCode = order.getUniqueCode();
        String message = messageEdit.getText().toString().trim();

        AppRepository.Companion.getInstance().startOrder(orderCode, message, lat, lng).observe(ShoroeBKarActivity.this, new Observer() {
            @Override
            public void onChanged(Object o) {
                Resourse res = (Resourse) o;
                // status ordinal 0 is loading, 1 carries the result
                switch (res.status.ordinal()) {
                    case 1:
                        dialog.showLoadingDialog(false);
                        if (((ResponseMessage) res.data).getCode() == 200) {
                            finish();
                        } else {
                            ErrorMessageFormatter.showErrorMessage((ResponseMessage) res.data, ShoroeBKarActivity.this, Toast.LENGTH_SHORT);
                        }
                        break;
                    case 0:
                        dialog.showLoadingDialog(true);

                        break;
                    case 2:
                        dialog.showLoadingDialog(false);
                        Toast.makeText(ShoroeBKarActivity.this, "لطفا در زمانی دیگر مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }
}
