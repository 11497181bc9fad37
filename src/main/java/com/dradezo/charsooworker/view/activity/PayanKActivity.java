/*
 * Drives the screen where a worker closes an order: it loads the order by the code in the
 * launching Intent, shows its details and earlier cp images, and fills three photo slots and one
 * factor slot from the camera or the gallery. Each picked picture is decoded on a worker thread
 * and saved under a fixed name in the private images folder. The hasImage and hasFactor flags
 * decide which of those files are uploaded. The pay button checks the prices, permissions and GPS,
 * then uploads the flagged files. pendingUploads counts the uploads down until the location is
 * fetched and the prices and coordinates are submitted. One shared DialogMain serves loading,
 * image options and retry, and its single listener field is replaced by whichever of those last
 * opened it.
 */
package com.dradezo.charsooworker.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.GOImage;
import com.dradezo.charsooworker.data.model.Order;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.ResponseMessage;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.util.ImageSaver;
import com.dradezo.charsooworker.util.Utils;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

/**
 * Callbacks and the static helpers showOrder and showImageOptions reach these package-private
 * fields directly, so renaming a field or making it private also touches those helpers.
 */
public class PayanKActivity extends AppCompatActivity {

    /**
     * Thumbnails for the three photo slots and the factor slot; showOrder looks up the first three
     * again by the same ids.
     */
    ImageView image1View, image2View, image3View, factorView;

    /**
     * Used only by the slot tap handlers to carry a full-size bitmap into the image dialog; the
     * worker threads declare their own local variable of the same name.
     */
    Bitmap currentBitmap;

    EditText servicePriceEdit, materialPriceEdit;

    Utils utils;

    DialogMain dialog;

    Button payButton;

    Order order;

    /**
     * Each is set on the UI thread while its thumbnail loads and set back to null afterwards;
     * uploadImages rebuilds every one from its fixed file name, so no value here has to survive
     * between steps.
     */
    File file1 = null, file2 = null, file3 = null, factorFile = null;

    /**
     * Points at the camera output while a capture result is handled; the worker clears it once the
     * slot is filled.
     */
    File lastImageFile = null;

    /**
     * Holds the most recently started decode-and-save worker; starting another one simply
     * overwrites the reference.
     */
    Thread thread;

    /**
     * A slot is uploaded only while its flag is true: a pick sets it, and the clear option or a
     * successful upload of that slot resets it. The slot tap handlers also use it to decide
     * whether a saved file exists to show.
     */
    boolean hasImage1 = false, hasImage2 = false, hasImage3 = false, hasFactor = false;
    /**
     * Keeps several failing requests from stacking retry dialogs; it is reset when the retry
     * button is pressed.
     */
    boolean isRetryShown = false;

    /**
     * Counts uploads whose result is still outstanding; onUploadsDone counts it down and submits
     * when it is already zero.
     */
    int pendingUploads = 0;

    public PayanKActivity() {

        // The dialog is built once per activity instance and shared by every method, including its
        // single listener field, which showRetryDialog and showImageOptions each overwrite.
        this.dialog = new DialogMain(PayanKActivity.this);
    }

    // Request codes: 1-4 pick from gallery, 5-8 camera capture, 22 GPS settings
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Camera and gallery results are decoded and saved on a worker thread, while the GPS
        // result may start the uploads directly.
        super.onActivityResult(requestCode, resultCode, data);

        // Final so the worker's Runnable can capture the picked Uri.
        final Uri imageUri;
        switch (requestCode) {
            case 22:
                try {
                    // A cancelled settings screen and an OK result that still leaves GPS off both
                    // end at the same toast with no upload; only an enabled GPS goes on to
                    // uploadImages.
                    if (resultCode == RESULT_OK) {
                        if (Utils.isGpsEnabled(this)) {
                            // This enters the same upload path as the pay button's last branch,
                            // but the price-field and permission checks are not run again here.
                            uploadImages();
                        } else {
                            Toast.makeText(this, ("\u0628\u062f\u0648\u0646 \u0631\u0648\u0634\u0646 \u06a9\u0631\u062f\u0646 GPS \u0627\u0645\u06a9\u0627\u0646 \u067e\u0627\u06cc\u0627\u0646 \u06a9\u0627\u0631 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, ("\u0628\u062f\u0648\u0646 \u0631\u0648\u0634\u0646 \u06a9\u0631\u062f\u0646 GPS \u0627\u0645\u06a9\u0627\u0646 \u067e\u0627\u06cc\u0627\u0646 \u06a9\u0627\u0631 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f"), Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
                break;

            case 5:
            case 6:
            case 7:
            case 8:
                // A cancelled capture, meaning any result other than RESULT_OK, leaves all four
                // slots untouched.
                if (resultCode == RESULT_OK) try {
                    // The captured file is found through the static Utils.lastImagePath rather
                    // than the returned Intent; if no file exists there, nothing happens.
                    lastImageFile = new File(Utils.lastImagePath);

                    if (lastImageFile.exists()) {

                        // Decoding and saving a full-size photo runs off the UI thread; each view
                        // update is posted back with runOnUiThread because views may only be
                        // touched on the main thread.
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Its own bitmap: a slot tap or another pick cannot replace or recycle it.
                                Bitmap currentBitmap = null;
                                try {
                                // requestCode picks the slot: 5 is image1, 6 image2, 7 image3 and
                                // 8 the factor, each saved under its own fixed name in the images
                                // folder.
                                switch (requestCode) {
                                    case 5:
                                        currentBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);
                                        ImageSaver picSaver1 = new ImageSaver(PayanKActivity.this);
                                        picSaver1.fileName = "image1.jpg";
                                        picSaver1.folderName = "images";
                                        // The thumbnail, the slot tap handler and uploadImages all
                                        // later read image1.jpg from getDir("images"), so this
                                        // save has to land there for them to find it.
                                        picSaver1.saveBitmap(currentBitmap);
                                        PayanKActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The file is rebuilt from the fixed path inside the
                                                // posted Runnable, because by the time it runs the
                                                // worker may already have set file1 back to null.
                                                file1 = new File(getDir("images", Context.MODE_PRIVATE) + "/image1.jpg");
                                                // Caching is switched off because every pick
                                                // rewrites the same file name, and a cached entry
                                                // for that path would show the earlier picture;
                                                // override(50) keeps the decode small for a
                                                // thumbnail.
                                                Glide.with(PayanKActivity.this)
                                                        .load(file1)
                                                        .override(50)
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                        .skipMemoryCache(true)
                                                        .into(image1View);
                                            }
                                        });
                                        // The flag is set right after the thumbnail is posted, not
                                        // after it appears, so the slot counts as filled as soon
                                        // as the save has returned.
                                        hasImage1 = true;
                                        file1 = null;
                                        break;
                                    case 6:
                                        currentBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);
                                        ImageSaver picSaver2 = new ImageSaver(PayanKActivity.this);
                                        picSaver2.fileName = "image2.jpg";
                                        picSaver2.folderName = "images";
                                        picSaver2.saveBitmap(currentBitmap);
                                        PayanKActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                file2 = new File(getDir("images", Context.MODE_PRIVATE) + "/image2.jpg");
                                                Glide.with(PayanKActivity.this)
                                                        .load(file2)
                                                        .override(50)
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                        .skipMemoryCache(true)
                                                        .into(image2View);
                                            }
                                        });
                                        hasImage2 = true;
                                        file2 = null;
                                        break;
                                    case 7:
                                        currentBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);
                                        ImageSaver picSaver3 = new ImageSaver(PayanKActivity.this);
                                        picSaver3.fileName = "image3.jpg";
                                        picSaver3.folderName = "images";
                                        picSaver3.saveBitmap(currentBitmap);
                                        PayanKActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                file3 = new File(getDir("images", Context.MODE_PRIVATE) + "/image3.jpg");
                                                Glide.with(PayanKActivity.this)
                                                        .load(file3)
                                                        .override(50)
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                        .skipMemoryCache(true)
                                                        .into(image3View);
                                            }
                                        });
                                        hasImage3 = true;
                                        file3 = null;
                                        break;
                                    case 8:
                                        currentBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);

                                        ImageSaver picSaver4 = new ImageSaver(PayanKActivity.this);
                                        picSaver4.fileName = "factor.jpg";
                                        picSaver4.folderName = "images";
                                        picSaver4.saveBitmap(currentBitmap);
                                        PayanKActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                factorFile = new File(getDir("images", Context.MODE_PRIVATE) + "/factor.jpg");
                                                Glide.with(PayanKActivity.this)
                                                        .load(factorFile)
                                                        .override(50)
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                        .skipMemoryCache(true)
                                                        .into(factorView);
                                            }
                                        });
                                        hasFactor = true;
                                        factorFile = null;
                                        break;
                                }
                                lastImageFile = null;
                                // The thumbnail is loaded from the saved file, so the decoded
                                // bitmap is no longer needed and its memory is released here.
                                currentBitmap.recycle();
                                currentBitmap = null;
                                } catch (Exception | OutOfMemoryError e) {
                                    // A camera file that cannot be decoded leaves the slot as it was.
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();

                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                try {
                    if (resultCode == RESULT_OK) {
                        // If the gallery returns no Intent, data is null and the
                        // NullPointerException handler below prints it without starting a worker.
                        imageUri = data.getData();
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Its own bitmap: a slot tap or another pick cannot replace or recycle it.
                                Bitmap currentBitmap = null;
                                try {
                                    // Request codes 1 to 4 map to image1, image2, image3 and the
                                    // factor, in the same order as 5 to 8 in the camera branch.
                                    switch (requestCode) {
                                        case 1:
                                            System.out.println(imageUri);
                                            // getBitmap decodes the picked image through the
                                            // ContentResolver at full size, which is why this runs
                                            // off the UI thread.
                                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                            ImageSaver picSaver1 = new ImageSaver(PayanKActivity.this);
                                            picSaver1.fileName = "image1.jpg";
                                            picSaver1.folderName = "images";
                                            picSaver1.saveBitmap(currentBitmap);
                                            PayanKActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    file1 = new File(getDir("images", Context.MODE_PRIVATE) + "/image1.jpg");
                                                    Glide.with(PayanKActivity.this)
                                                            .load(file1)
                                                            .override(300)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(image1View);
                                                }
                                            });
                                            hasImage1 = true;
                                            file1 = null;
                                            break;
                                        case 2:
                                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                            ImageSaver picSaver2 = new ImageSaver(PayanKActivity.this);
                                            picSaver2.fileName = "image2.jpg";
                                            picSaver2.folderName = "images";
                                            picSaver2.saveBitmap(currentBitmap);
                                            PayanKActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    file2 = new File(getDir("images", Context.MODE_PRIVATE) + "/image2.jpg");
                                                    Glide.with(PayanKActivity.this)
                                                            .load(file2)
                                                            .override(300)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(image2View);
                                                }
                                            });
                                            hasImage2 = true;
                                            file2 = null;
                                            break;
                                        case 3:
                                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                            ImageSaver picSaver3 = new ImageSaver(PayanKActivity.this);
                                            picSaver3.fileName = "image3.jpg";
                                            picSaver3.folderName = "images";
                                            picSaver3.saveBitmap(currentBitmap);
                                            PayanKActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    file3 = new File(getDir("images", Context.MODE_PRIVATE) + "/image3.jpg");
                                                    Glide.with(PayanKActivity.this)
                                                            .load(file3)
                                                            .override(300)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(image3View);
                                                }
                                            });
                                            file3 = null;
                                            hasImage3 = true;
                                            break;
                                        case 4:
                                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                            ImageSaver picSaver4 = new ImageSaver(PayanKActivity.this);
                                            picSaver4.fileName = "factor.jpg";
                                            picSaver4.folderName = "images";
                                            picSaver4.saveBitmap(currentBitmap);

                                            PayanKActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    factorFile = new File(getDir("images", Context.MODE_PRIVATE) + "/factor.jpg");
                                                    Glide.with(PayanKActivity.this)
                                                            .load(factorFile)
                                                            .override(300)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(factorView);
                                                }
                                            });
                                            hasFactor = true;
                                            factorFile = null;
                                            break;
                                    }

                                    // Recycled for the same reason as in the camera branch: the
                                    // thumbnail comes from the saved file.
                                    currentBitmap.recycle();
                                    currentBitmap = null;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (Exception exception) {
                                    return;
                                }
                            }
                        });
                        thread.start();

                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception exception) {
                }
                break;
            default:
                // Any other request code is ignored.
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payan_k);

        // The order is looked up by the "ordercode" extra; nothing on this screen acts on the
        // order until its detail arrives.
        String uniqueCode = getIntent().getStringExtra("ordercode");

        // The observer is bound to this activity's lifecycle, so its callbacks stop once the
        // activity is destroyed.
        AppRepository.Companion.getInstance().getOrderDetail(uniqueCode).observe(this, new Observer<Resourse>() {
            @Override
            public void onChanged(Resourse resourse) {
                switch (resourse.status) {
                    case LOADING:
                        dialog.showLoadingDialog(true);
                        break;
                    // An error only hides the loading dialog; no retry is offered for the detail
                    // request.
                    case ERROR:
                        dialog.showLoadingDialog(false);
                        break;
                    case SUCCESS:
                        dialog.showLoadingDialog(false);
                        // Only a non-null payload fills the screen and sets order. Until then the
                        // pay button has no click listener, since showOrder attaches it, so
                        // uploadImages cannot be reached through that button while order is null.
                        if (resourse.data != null) {
                            showOrder(PayanKActivity.this, (Order) resourse.data);
                            order = (Order) resourse.data;
                        }
                        break;
                }
            }
        });

        ImageButton back = findViewById(R.id.payankAC_back_btn);
        this.servicePriceEdit = findViewById(R.id.payankAC_orderpriceservice_edt);
        this.materialPriceEdit = findViewById(R.id.payankAC_orderpricelavazem_edt);
        this.image1View = findViewById(R.id.payankAC_orderimage1_img);
        this.image2View = findViewById(R.id.payankAC_orderimage2_img);
        this.image3View = findViewById(R.id.payankAC_orderimage3_img);
        this.factorView = findViewById(R.id.payankAC_orderfactor_img);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Both price fields get the separator watcher; onUploadsDone strips commas from their text
        // before sending.
        Utils.addThousandsSeparator(this.servicePriceEdit);
        Utils.addThousandsSeparator(this.materialPriceEdit);

        // Each slot tap opens the image dialog with the slot index, 0 to 3, and either the saved
        // full-size bitmap or null when the slot is empty.
        this.image1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared field is cleared first so a bitmap from an earlier tap is never
                // passed for an empty slot.
                currentBitmap = null;
                if (hasImage1) {
                    try {
                        // The saved file is read back through a file Uri; an IOException leaves
                        // the bitmap null, so the dialog receives null just as it does for an
                        // empty slot.
                        currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", Context.MODE_PRIVATE).toString() + "/image1.jpg")));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                PayanKActivity.showImageOptions(PayanKActivity.this, 0, currentBitmap);
                currentBitmap = null;

            }

        });
        this.image2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentBitmap = null;
                if (hasImage2) {
                    try {
                        currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", Context.MODE_PRIVATE).toString() + "/image2.jpg")));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                PayanKActivity.showImageOptions(PayanKActivity.this, 1, currentBitmap);
                currentBitmap = null;
            }
        });
        this.image3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentBitmap = null;
                if (hasImage3) {
                    try {
                        currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", Context.MODE_PRIVATE).toString() + "/image3.jpg")));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                PayanKActivity.showImageOptions(PayanKActivity.this, 2, currentBitmap);
                currentBitmap = null;
            }
        });
        this.factorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentBitmap = null;
                if (hasFactor) {
                    try {
                        currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", Context.MODE_PRIVATE).toString() + "/factor.jpg")));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                PayanKActivity.showImageOptions(PayanKActivity.this, 3, currentBitmap);
                currentBitmap = null;
            }
        });
        // utils is created last. The pay button and onUploadsDone use it, and both are reached
        // only after the order-detail observer has run, which LiveData does not do before the
        // activity is started, after onCreate returns.
        this.utils = new Utils(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. The handler shows a toast either way and does
        // not resume the action that asked for permission, so the user has to repeat it.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "\u062f\u0633\u062a\u0631\u0633\u06cc \u062f\u0627\u062f\u0647 \u0634\u062f. \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u0628\u0631\u0627\u06cc \u0627\u0641\u0632\u0648\u062f\u0646 \u062a\u0635\u0648\u06cc\u0631 \u0627\u0642\u062f\u0627\u0645 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "\u0628\u062f\u0648\u0646 \u062f\u0633\u062a\u0631\u0633\u06cc \u0627\u0645\u06a9\u0627\u0646 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u062f\u0648\u0631\u0628\u06cc\u0646 \u0648\u062c\u0648\u062f \u0646\u062e\u0648\u0627\u0647\u062f \u062f\u0627\u0634\u062a", Toast.LENGTH_SHORT).show();
        }
    }

    private void showRetryDialog() {

        System.out.println("in setuptryAgain" + pendingUploads);

        // Several failing uploads, or a failed submit, may each call this; the flag lets only the
        // first one show the dialog.
        if (isRetryShown) return;

        isRetryShown = true;

        ArrayList<String> links = new ArrayList<>();
        // The dialog gets a single button, built from this one-entry label list.
        links.add("\u062a\u0644\u0627\u0634 \u0645\u062c\u062f\u062f");

        dialog.showButtonsDialog("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0647 \u062f\u0631\u0633\u062a\u06cc \u0628\u0631 \u0642\u0631\u0627\u0631 \u0646\u0634\u062f!", true, links);
        // Setting the listener replaces whatever the image dialog had installed, since both use
        // the same DialogMain field.
        dialog.listener = new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onButtonClick(int viewID, int which) {
                switch (viewID) {

                    // viewID 2 is the only button handled here; other ids leave isRetryShown set.
                    case 2:
                        // The counter is zeroed before the rerun because failed uploads never
                        // counted it down. Slots that already succeeded had their flags cleared,
                        // so only failed ones are sent again. Example: image1 succeeds and the
                        // factor fails; the retry uploads the factor alone, and after its success
                        // the order is submitted.
                        pendingUploads = 0;
                        // After a failed submit no flags are left, so this rerun goes straight to
                        // onUploadsDone and submits again with a new location.
                        uploadImages();
                        isRetryShown = false;

                        break;
                }
            }
        };
    }

    /**
     * Starts one upload per flagged slot, counting each in pendingUploads, then makes one extra
     * onUploadsDone call of its own. With no slot flagged that extra call submits at once. The
     * loading dialog shown first is hidden in submitOrder's observer.
     */
    private void uploadImages() {
        dialog.showLoadingDialog(true);
        if (hasImage1) {
            pendingUploads++;
            file1 = null;

            // The path matches the name the pick handlers save under; order must already be set,
            // since its unique code goes with each upload.
            file1 = new File(getDir("images", Context.MODE_PRIVATE) + "/image1.jpg");

            // Each slot is sent with its own type tag: pp1, pp2 and pp3, and ppf for the factor.
            // showOrder skips types starting with pp when it lists earlier images.
            AppRepository.Companion.getInstance().uploadOrderImages(order.getUniqueCode(), "pp1", file1).observe(this, new Observer<Resourse>() {
                @Override
                public void onChanged(Resourse resourse) {
                    switch (resourse.status) {

                        case SUCCESS:
                            // onUploadsDone runs before the flag is cleared; on the last success
                            // it only starts the location request, so clearing the flag right
                            // after does not change what is submitted.
                            onUploadsDone();
                            file1 = null;
                            hasImage1 = false;
                            System.out.println("in file1 ok");
                            break;
                        case ERROR:
                            // An error keeps the flag set so a retry sends this slot again; the
                            // counter is not touched.
                            showRetryDialog();
                            System.out.println("in file1 err");
                            break;
                        case LOADING:
                            break;
                    }
                }
            });
        }

        if (hasImage2) {
            pendingUploads++;
            file2 = null;

            file2 = new File(getDir("images", Context.MODE_PRIVATE) + "/image2.jpg");

            AppRepository.Companion.getInstance().uploadOrderImages(order.getUniqueCode(), "pp2", file2).observe(this, new Observer<Resourse>() {
                @Override
                public void onChanged(Resourse resourse) {
                    switch (resourse.status) {
                        case SUCCESS:
                            onUploadsDone();
                            file2 = null;
                            hasImage2 = false;
                            System.out.println("in file2 ok");
                            break;
                        case ERROR:
                            showRetryDialog();
                            System.out.println("in file2 err");
                            break;
                        case LOADING:
                            break;
                    }
                }
            });
        }

        if (hasImage3) {
            pendingUploads++;
            file3 = null;

            file3 = new File(getDir("images", Context.MODE_PRIVATE) + "/image3.jpg");

            AppRepository.Companion.getInstance().uploadOrderImages(order.getUniqueCode(), "pp3", file3).observe(this, new Observer<Resourse>() {
                @Override
                public void onChanged(Resourse resourse) {
                    switch (resourse.status) {

                        case SUCCESS:
                            onUploadsDone();
                            file3 = null;
                            hasImage3 = false;
                            System.out.println("in file3 ok");
                            break;
                        case ERROR:
                            showRetryDialog();
                            System.out.println("in file3 err");
                            break;
                        case LOADING:
                            break;
                    }
                }
            });
        }

        if (hasFactor) {
            pendingUploads++;
            factorFile = null;

            factorFile = new File(getDir("images", Context.MODE_PRIVATE) + "/factor.jpg");

            AppRepository.Companion.getInstance().uploadOrderImages(order.getUniqueCode(), "ppf", factorFile).observe(this, new Observer<Resourse>() {
                @Override
                public void onChanged(Resourse resourse) {
                    switch (resourse.status) {
                        case SUCCESS:
                            onUploadsDone();
                            factorFile = null;
                            hasFactor = false;
                            System.out.println("in file4 ok");
                            break;
                        case ERROR:
                            showRetryDialog();
                            System.out.println("in file4 err");
                            break;
                        case LOADING:
                            break;
                    }
                }
            });
        }

        // This call balances the count: with n uploads started it leaves n - 1, so onUploadsDone
        // finds zero on the n-th success. Example: two slots give 2, this call makes 1, the first
        // success makes 0, and the second success submits.
        onUploadsDone();
    }

    /**
     * Fills the screen from one order and wires the pay button. It reaches activity fields
     * directly, so it has to run after onCreate has found the price fields and image views.
     */
    public static void showOrder(PayanKActivity activity, Order order) {

        final TextView orderTitle = activity.findViewById(R.id.payankAC_ordertitleinfobox_txt);

        final TextView customerPhone, customerName, orderUniqueCode, orderDate, orderTime, orderAddress;

        orderUniqueCode = activity.findViewById(R.id.payankAC_detail_orderuniquecode_txt);
        customerName = activity.findViewById(R.id.payankAC_detail_ordercustomername_txt);
        customerPhone = activity.findViewById(R.id.payankAC_detail_ordercustomerphone_txt);
        orderDate = activity.findViewById(R.id.payankAC_detail_orderdate_txt);
        orderTime = activity.findViewById(R.id.payankAC_detail_ordertime_txt);
        orderAddress = activity.findViewById(R.id.payankAC_detail_orderaddress_txt);

        final TextView orderDescription = activity.findViewById(R.id.daryafthazAC_orderdescription_txt);
        // The order's desc and service_desc fill two separate description views.
        orderDescription.setText(order.getDesc());

        final TextView orderDescription1 = activity.findViewById(R.id.daryafthazAC_orderdescription_txt1);
        orderDescription1.setText(order.getService_desc());

        orderTitle.setText(order.getOrdername());
        orderUniqueCode.setText(order.getUniqueCode());
        // The customer's first and last names are joined with one space.
        customerName.setText(order.getOrdercustomername() + " " + order.getOrdercustomerlname());
        customerPhone.setText(order.getOrdercustomerphone());

        customerPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + order.getOrdercustomerphone()));
                activity.startActivity(intent);
            }
        });

        PersianDate ppanDt = new PersianDate();
        // date1 is read by fixed positions: characters 0-3 as the year, 5-6 as the month and 8-9
        // as the day, so "2021-03-21" gives 2021, 3 and 21. A shorter string throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException; neither is
        // caught here.
        int[] pChangeDateStart = ppanDt.toJalali(Integer.parseInt(order.getDate1().substring(0, 4)), Integer.parseInt(order.getDate1().substring(5, 7)), Integer.parseInt(order.getDate1().substring(8, 10)));
        // The converted year, month and day from toJalali are set into the PersianDate so the
        // formatter prints the Jalali date.
        ppanDt.setShYear(pChangeDateStart[0]);
        ppanDt.setShMonth(pChangeDateStart[1]);
        ppanDt.setShDay(pChangeDateStart[2]);

        // The details box uses the long pattern with names, and the header below uses the numeric
        // one.
        PersianDateFormat dateFormat = new PersianDateFormat("l j F Y");
        orderDate.setText(dateFormat.format(ppanDt));
        orderTime.setText(order.getTime1());
        orderAddress.setText(order.getAddress());

        final TextView orderTitleHeader = activity.findViewById(R.id.payankAC_ordertitle_txt);
        final TextView orderUniqueCodeHeader = activity.findViewById(R.id.payankAC_orderuniquecode_txt);
        final TextView orderDateHeader = activity.findViewById(R.id.payankAC_orderdate_txt);
        final TextView orderTimeHeader = activity.findViewById(R.id.payankAC_ordertime_txt);
        // The photo views are looked up again by the same ids onCreate used.
        activity.image1View = activity.findViewById(R.id.payankAC_orderimage1_img);
        activity.image2View = activity.findViewById(R.id.payankAC_orderimage2_img);
        activity.image3View = activity.findViewById(R.id.payankAC_orderimage3_img);

        orderTitleHeader.setText(order.getOrdername());
        orderUniqueCodeHeader.setText(order.getUniqueCode());

        // The same conversion is repeated from date1 for the header.
        PersianDate ppDate = new PersianDate();
        int[] pChangeDateStart0 = ppDate.toJalali(Integer.parseInt(order.getDate1().substring(0, 4)), Integer.parseInt(order.getDate1().substring(5, 7)), Integer.parseInt(order.getDate1().substring(8, 10)));
        ppDate.setShYear(pChangeDateStart0[0]);
        ppDate.setShMonth(pChangeDateStart0[1]);
        ppDate.setShDay(pChangeDateStart0[2]);
        PersianDateFormat dateFormat0 = new PersianDateFormat("Y/m/d");

        orderDateHeader.setText(dateFormat0.format(ppDate));
        orderTimeHeader.setText(order.getTime1());

        // The stored service price is prefilled only if it is non-blank and longer than two
        // characters: "150" is shown, "50" and "0" are not. The material price field is never
        // prefilled.
        if (order.getService_price() != null) {
            if (!order.getService_price().trim().isEmpty() && order.getService_price().length() > 2) {
                activity.servicePriceEdit.setText(order.getService_price());
            }

        }

        if (order.getImages() != null) {
            List<GOImage> images = order.getImages();

            LinearLayout uploadedImageBox = activity.findViewById(R.id.payankAC_uploadedpicbox_lnlyt);
            ImageView uploadedImage1 = activity.findViewById(R.id.payankAC_uploadedpic1_img);
            ImageView uploadedImage2 = activity.findViewById(R.id.payankAC_uploadedpic2_img);
            ImageView uploadedImage3 = activity.findViewById(R.id.payankAC_uploadedpic3_img);

            // counter picks the view for each earlier image: the first cp image goes to view 1 and
            // makes the box visible, the second goes to view 2, and every later one goes to view
            // 3, so the last one wins there. Example: types cp1, pp1, cp2, cp3, cp4 end with cp1,
            // cp2 and cp4 shown.
            int counter = 0;

            for (int i = 0; i < images.size(); i++) {
                GOImage image = images.get(i);

                // Types starting with pp are the tags this screen uploads and are skipped; a type
                // starting with neither pp nor cp is ignored as well.
                if (image.getType().startsWith("pp")) continue;

                if (image.getType().startsWith("cp")) {
                    if (counter == 0) {
                        counter++;
                        uploadedImageBox.setVisibility(View.VISIBLE);

                        // Links are relative: the uploads_url string resource is put in front of
                        // each.
                        Glide.with(activity)
                                .load(activity.getString(R.string.uploads_url) + image.getLink())
                                .into(uploadedImage1);

                        uploadedImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap loads the same link again as a bitmap at its original
                                // size, since Integer.MIN_VALUE is Glide's original-size marker,
                                // and shows it full screen.
                                Glide.with(activity)
                                        .asBitmap()
                                        .load(activity.getString(R.string.uploads_url) + image.getLink())
                                        .apply(new RequestOptions().override(Integer.MIN_VALUE))
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                                Utils.showFullscreenImage(activity, resource);
                                            }

                                            // Nothing here keeps the bitmap, so there is nothing
                                            // to release when the load is cleared.
                                            @Override
                                            public void onLoadCleared(@Nullable Drawable drawable) {

                                            }
                                        });
                            }
                        });
                    } else if (counter == 1) {
                        counter++;

                        Glide.with(activity)
                                .load(activity.getString(R.string.uploads_url) + image.getLink())
                                .into(uploadedImage2);
                        uploadedImage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Glide.with(activity)
                                        .asBitmap()
                                        .load(activity.getString(R.string.uploads_url) + image.getLink())
                                        .apply(new RequestOptions().override(Integer.MIN_VALUE))
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                                Utils.showFullscreenImage(activity, resource);
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable drawable) {

                                            }
                                        });
                            }
                        });
                    } else {
                        counter++;

                        Glide.with(activity)
                                .load(activity.getString(R.string.uploads_url) + image.getLink())
                                .into(uploadedImage3);
                        uploadedImage3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Glide.with(activity)
                                        .asBitmap()
                                        .load(activity.getString(R.string.uploads_url) + image.getLink())
                                        .apply(new RequestOptions().override(Integer.MIN_VALUE))
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                                Utils.showFullscreenImage(activity, resource);
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable drawable) {

                                            }
                                        });
                            }
                        });
                    }
                }
            }


        }


        activity.payButton = activity.findViewById(R.id.payankAC_payankar_btn);

        activity.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order: both price fields non-empty, then permissions,
                // then GPS on; only the last branch uploads. Text made only of spaces passes the
                // first check.
                if (activity.materialPriceEdit.getText().toString().isEmpty() || activity.servicePriceEdit.getText().toString().isEmpty()) {
                    Toast.makeText(activity, "\u0644\u0637\u0641\u0627 \u0647\u0632\u06cc\u0646\u0647 \u062e\u062f\u0645\u062a \u0648 \u0644\u0648\u0627\u0632\u0645 \u0645\u0635\u0631\u0641\u06cc \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f", Toast.LENGTH_SHORT).show();
                } else if (!Utils.checkPermissions(activity)) {

                } else if (!Utils.isGpsEnabled(activity)) {
                    // onActivityResult's case 22 re-checks GPS and can start the uploads from
                    // there.
                    activity.utils.checkLocationSettings(activity);
                    Toast.makeText(activity, "\u0644\u0637\u0641\u0627 \u0628\u0631\u0627\u06cc \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a GPS \u062e\u0648\u062f \u0631\u0627 \u0631\u0648\u0634\u0646 \u0646\u0645\u0627\u06cc\u06cc\u062f", Toast.LENGTH_SHORT).show();
                } else {
                    activity.uploadImages();
                }
            }
        });
    }

    /**
     * Opens the image dialog for one slot and routes its buttons: viewID 1 is the camera, 2 the
     * gallery and 3 clear, each passing which on. Installing this listener replaces the retry
     * listener on the shared dialog.
     */
    public static void showImageOptions(PayanKActivity activity, int imgIndex, Bitmap bitmap) {
        activity.dialog.showImageDialog(imgIndex, bitmap, true);
        activity.dialog.listener = new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onButtonClick(int viewID, int which) {
                switch (viewID) {
                    case 1:
                        activity.onImageOptionSelected(1, which);
                        break;
                    case 2:
                        activity.onImageOptionSelected(2, which);
                        break;
                    case 3:
                        activity.onImageOptionSelected(3, which);
                        break;
                }
            }
        };
    }

    private void onImageOptionSelected(int imgIndex, int which) {
        switch (imgIndex) {
            case 1:
                // Only the camera path checks permissions; if they are missing it returns without
                // capturing.
                if (!Utils.checkPermissions(this))
                    return;
                // which selects the slot, so the request code is 5 to 8: which 0 gives 5 (image1),
                // and which 3 gives 8 (the factor).
                Utils.dispatchTakePicture(this, 5 + which);
                break;
            case 2:
                // Gallery codes are 1 to 4 for the same slots: which 2 gives 3, which is image3.
                Utils.openGallery(this, which + 1);
                break;
            case 3:
                // Clearing only resets the flag and puts the placeholder back; the saved file
                // stays on disk but is no longer uploaded or shown on tap.
                if (which == 0) {
                    hasImage1 = false;
                    Glide.with(this)
                            .load(R.drawable.image_bg_logo)
                            .into(image1View);
                } else if (which == 1) {
                    hasImage2 = false;
                    Glide.with(this)
                            .load(R.drawable.image_bg_logo)
                            .into(image2View);
                } else if (which == 2) {
                    hasImage3 = false;
                    Glide.with(this)
                            .load(R.drawable.image_bg_logo)
                            .into(image3View);
                } else if (which == 3) {
                    hasFactor = false;
                    // The factor slot gets a different placeholder from the three photo slots.
                    Glide.with(this)
                            .load(R.drawable.icon_imageupload)
                            .into(factorView);
                }
                break;
        }
    }

    /**
     * Sends the final prices and coordinates for the loaded order; order must be non-null here.
     */
    private void submitOrder(String servicePrice, String materialPrice, String lat, String lon) {
        AppRepository.Companion.getInstance().finishOrder(order.getUniqueCode(), servicePrice, materialPrice, lat, lon).observe(this, new Observer<Resourse>() {
            @Override
            public void onChanged(Resourse resourse) {

                switch (resourse.status) {
                    case LOADING:
                        break;
                    // A failed request hides the loading dialog and offers the retry, which reruns
                    // uploadImages; with no slot still flagged, that comes straight back here.
                    case ERROR:
                        dialog.showLoadingDialog(false);
                        showRetryDialog();
                        break;
                    case SUCCESS:
                        dialog.showLoadingDialog(false);
                        // Only a response code of 200 closes the screen; any other code leaves it
                        // open and shows the server's message.
                        if (((ResponseMessage) resourse.data).getCode() == 200) {
                            finish();
                        } else {
                            Toast.makeText(PayanKActivity.this, ((ResponseMessage) resourse.data).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            }
        });
    }

    // Runs once every pending upload has reported back, then submits with the current location
    private void onUploadsDone() {

        // Zero means every started upload has reported success, or none were started, so the
        // submit begins now.
        if (pendingUploads == 0) {
            System.out.println("in endActivity == 0");
            // Commas are stripped after trimming: "1,250,000" becomes "1250000".
            String servicePrice = PayanKActivity.this.servicePriceEdit.getText().toString().trim().replace(",", "");
            String materialPrice = PayanKActivity.this.materialPriceEdit.getText().toString().trim().replace(",", "");

            // The prices are read now, before the location arrives, so edits made while waiting
            // are not sent. Each location the listener receives calls submitOrder with these
            // prices.
            this.utils.startLocationUpdates(this);
            this.utils.setLocationListener(new Utils.UtilsLocationListener() {
                @Override
                public void onLocationReceived(String newLat, String newLon) {
                    submitOrder(servicePrice, materialPrice, newLat, newLon);
                }
            });
        } else {
            System.out.println("in endActivity != " + pendingUploads);
            // A nonzero count only drops by one; the extra call at the end of uploadImages makes
            // the n-th success the one that submits.
            pendingUploads--;
        }

    }

}
