/*
 * Lets a user add a new product or edit an existing one, including its picture, and sends the
 * result to the server through AppRepository. onCreate fills the form from intent extras and wires
 * the click listeners, and the picture picker starts a gallery or camera intent whose result comes
 * back to onActivityResult. There, a worker thread decodes the bitmap, writes it to
 * images/image1.jpg and shows it. After addProduct or editProduct succeeds, saveProductWithImage
 * uploads that file only when hasNewImage is set, then finishes with RESULT_OK or offers a retry.
 * The delete button calls deleteProduct, which finishes on success.
 */
package com.dradezo.charsooworker.view.activity;

import app.common.util.errors.ErrorMessageFormatter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.Product;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.ResponseMessage;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.util.ImageSaver;
import com.dradezo.charsooworker.util.Utils;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AddEditProductActivity extends AppCompatActivity {

    /**
     * Shared by the picture picker, retry and delete prompts. Each prompt sets
     * listener right before it is used, so only the latest prompt's listener is live.
     */
    public DialogMain dialog;
    /**
     * Target for every preview: the server picture in edit mode, a freshly picked image, or the
     * placeholder logo after the picture is cleared.
     */
    public ImageView pictureView;
    /**
     * Set by the pick and camera worker threads and cleared by the "empty picture" option;
     * saveProductWithImage reads it to decide whether to upload images/image1.jpg.
     */
    public boolean hasNewImage = false;
    /**
     * The worker threads in onActivityResult declare their own local of this name, so they never
     * read or write this field.
     */
    public Bitmap selectedBitmap;
    /**
     * True only when the launching intent carried an "id" extra; it switches the title, button
     * text and visible fields in onCreate.
     */
    public boolean isEditMode = false;
    /**
     * Holds the most recently started decode thread; each new pick replaces the reference without
     * stopping an earlier thread.
     */
    public Thread workerThread;
    /**
     * Points at images/image1.jpg while a preview load or an upload is being set up, and is
     * cleared again afterwards.
     */
    public File imageFile = null;
    /**
     * Set from Utils.lastImagePath in the camera branch and cleared by the worker once decoding
     * ends.
     */
    public File photoFile = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are built in onPictureOptionSelected as buttonItem + 1 for the gallery and
        // buttonItem + 5 for the camera, so with buttonItem 0 they arrive as 1 and 5; any other
        // slot produces a code that falls through this switch untouched.
        switch (requestCode) {
            case 1: //Gallery
                try {
                    if (resultCode == RESULT_OK) {
                        // A null intent makes this throw on the main thread; the
                        // NullPointerException catch below prints it and the pick is ignored.
                        Uri imageUri = data.getData();

                        // Decoding and saving a full-size bitmap run off the main thread, and only
                        // the Glide call is posted back to the UI thread.
                        workerThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Its own bitmap: a slot tap or another pick cannot replace or recycle it.
                                Bitmap selectedBitmap = null;

                                try {
                                    // Always true here, since this runnable is created only inside
                                    // case 1.
                                    if (requestCode == 1) {
                                        System.out.println(imageUri);
                                        selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                                        ImageSaver imageSaver = new ImageSaver(AddEditProductActivity.this);

                                        // The fixed name means every new picture overwrites the
                                        // previous one. saveProductWithImage and AddEditProductPictureClickListener read this same
                                        // path, so the names must stay matched.
                                        imageSaver.fileName = "image1.jpg";
                                        imageSaver.folderName = "images";

                                        // Writes the decoded picture to disk before the preview is
                                        // posted, so Glide below and a later upload both read the
                                        // saved file rather than the in-memory bitmap.
                                        imageSaver.saveBitmap(selectedBitmap);

                                        AddEditProductActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Built from the same folder and file name handed to
                                                // ImageSaver, so the preview shows exactly the file
                                                // that was just saved.
                                                imageFile = new File(ErrorMessageFormatter.buildDirFilePath(AddEditProductActivity.this, "images", MODE_PRIVATE, new StringBuilder(), "/image1.jpg"));
                                                // Disk and memory caching are turned off because the
                                                // file name never changes; a cached copy would
                                                // otherwise show the previous picture.
                                                Glide.with(AddEditProductActivity.this)
                                                        .load(imageFile)
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                        .skipMemoryCache(true)
                                                        .into(pictureView);
                                            }
                                        });
                                        imageFile = null;
                                        // From here on saveProductWithImage will upload the saved
                                        // file after the product call succeeds.
                                        hasNewImage = true;
                                    }
                                    // The bitmap has already been written to disk, so its pixel
                                    // memory is released right away.
                                    selectedBitmap.recycle();
                                    selectedBitmap = null;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                }
                            }
                        });
                        workerThread.start();

                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
                break;
            case 5: //Camera
                try {
                    if (resultCode == RESULT_OK) {
                        // Utils.lastImagePath is the file path this branch expects the camera to
                        // have written to.
                        photoFile = new File(Utils.lastImagePath);
                        // If the camera wrote no file, no thread starts and the current picture
                        // and hasNewImage stay as they were.
                        if (photoFile.exists()) {
                            workerThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Its own bitmap: a slot tap or another pick cannot replace or recycle it.
                                    Bitmap selectedBitmap = null;
                                    try {
                                    if (requestCode == 5) {
                                        // Decodes straight from the path; an image too large for
                                        // memory throws OutOfMemoryError, which the catch below
                                        // handles along with any other failure.
                                        selectedBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);

                                        ImageSaver imageSaver = new ImageSaver(AddEditProductActivity.this);

                                        // Same fixed name as the gallery branch, so a camera shot
                                        // and a gallery pick overwrite each other in one slot.
                                        imageSaver.fileName = "image1.jpg";
                                        imageSaver.folderName = "images";

                                        imageSaver.saveBitmap(selectedBitmap);

                                        AddEditProductActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                imageFile = new File(ErrorMessageFormatter.buildDirFilePath(AddEditProductActivity.this, "images", MODE_PRIVATE, new StringBuilder(), "/image1.jpg"));
                                                Glide.with(AddEditProductActivity.this)
                                                        .load(imageFile)
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                        .skipMemoryCache(true)
                                                        .into(pictureView);
                                            }
                                        });
                                        // Set only after the save and the posted preview, so an
                                        // exception earlier in this block leaves the upload flag
                                        // unchanged.
                                        hasNewImage = true;
                                        imageFile = null;

                                    }
                                    photoFile = null;
                                    selectedBitmap.recycle();
                                    selectedBitmap = null;
                                    } catch (Exception | OutOfMemoryError e) {
                                        // A camera file that cannot be decoded leaves the slot as it was.
                                        e.printStackTrace();
                                    }
                                }
                            });
                            workerThread.start();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_product);

        // Empty defaults are used in add mode; id stays "" and is passed to the save and delete
        // listeners in that state.
        String id = "";
        String name = "";
        String desc = "";
        String picture = "";
        boolean isPrimary = true;

        Intent intent = getIntent();
        // The presence of "id" alone decides edit mode; name, desc and picture are read only
        // alongside it, and isprimary defaults to true when missing.
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id");
            name = intent.getStringExtra("name");
            desc = intent.getStringExtra("desc");
            picture = intent.getStringExtra("picture");
            isEditMode = true;
            isPrimary = intent.getBooleanExtra("isprimary", true);
        }

        ImageButton bt_back = findViewById(R.id.addeddpAC_toolbar_back_btn);
        bt_back.setOnClickListener(new AddEditProductBackClickListener(this));

        // Created once here and shared by all prompts, so onCreate must run before
        // showImagePicker, showRetryDialog or any repository call.
        dialog = new DialogMain(this);

        TextView tv_title = findViewById(R.id.addeddpAC_toolbar_title_txt);
        TextInputEditText ettf_name = findViewById(R.id.addeddpAC_name_edtf);
        TextInputEditText ettf_desc = findViewById(R.id.addeddpAC_desc_edtf);
        TextInputLayout til_price = findViewById(R.id.addeddpAC_price_til);
        TextInputEditText ettf_price = findViewById(R.id.addeddpAC_price_edtf);
        pictureView = findViewById(R.id.addeddpAC_picture_img);
        Button bt_editPic = findViewById(R.id.addeddpAC_editpic_btn);
        Button bt_save = findViewById(R.id.addeddpAC_save_btn);
        ImageButton bt_delete = findViewById(R.id.addeddpAC_toolbar_delete_btn);
        RadioButton rbtn_primary = findViewById(R.id.addeddpAC_primp_rdbtn);
        RadioButton rbtn_secondary = findViewById(R.id.addeddpAC_secp_rdbtn);
        TextInputLayout til_desc = findViewById(R.id.addeddpAC_desc_til);

        // This is replaced by AddEditProductPictureClickListener, set further down, since a view keeps only its last
        // click listener.
        bt_editPic.setOnClickListener(new AddEditProductNoOpClickListener(this));

        // Both radio listeners are installed before setChecked below, so the initial check for the
        // product type also reaches them and configures the description field.
        rbtn_primary.setOnCheckedChangeListener(new AddEditProductPrimaryTypeListener(this, til_desc, ettf_desc));

        rbtn_secondary.setOnCheckedChangeListener(new AddEditProductSecondaryTypeListener(this, til_desc, ettf_desc));

        // set primary type
        if (isPrimary) {
            rbtn_primary.setChecked(true);
        } else {
            rbtn_secondary.setChecked(true);
        }

        // Open PopUp for choosing the picture source
        bt_editPic.setOnClickListener(new AddEditProductPictureClickListener(this));

        // set view type
        if (isEditMode) {
            tv_title.setText("ویرایش محصول");
            bt_save.setText("ذخیره سازی تغییرات");
            ettf_name.setText(name);
            ettf_desc.setText(desc);

            // An empty picture name leaves whatever the layout shows; otherwise the name is
            // appended to the uploads_url string resource to form the full address.
            if (!picture.isEmpty()) {
                Glide
                        .with(AddEditProductActivity.this)
                        .load(getString(R.string.uploads_url) + picture)
                        .into(pictureView);
            }

            // Deletion is offered only in edit mode, where id holds a real product id.
            bt_delete.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("افزودن محصول");
            bt_save.setText("ذخیره سازی محصول جدید");
            // Price fields appear only when adding; editProduct sends an empty price, so an
            // existing price is never edited from this screen.
            ettf_price.setVisibility(View.VISIBLE);
            til_price.setVisibility(View.VISIBLE);

            // Formats the price with thousands separators; AddEditProductSaveClickListener strips the commas before sending.
            Utils.addThousandsSeparator(ettf_price);
        }

        // The listener receives the id captured above; with an empty id it is in add mode,
        // otherwise edit mode.
        bt_save.setOnClickListener(new AddEditProductSaveClickListener(this, rbtn_primary, ettf_desc, ettf_name, id, ettf_price));

        bt_delete.setOnClickListener(new AddEditProductDeleteClickListener(this, id));

    }

    public void showImagePicker(int buttonType, Bitmap bitmap) {
        boolean cropperOption = true;
        // The listener is assigned after the dialog is shown and replaces whichever listener the
        // retry or delete prompt left behind.
        dialog.showImageDialog(buttonType, bitmap, cropperOption);
        dialog.listener = new AddEditProductPictureDialogListener(this);
    }

    public final void onPictureOptionSelected(int pictureOption, int buttonItem) {
        switch (pictureOption) {
            case 1:
                //Camera
                if (Utils.checkPermissions(AddEditProductActivity.this)) {
                    // With buttonItem 0 this yields request code 5, the camera case in
                    // onActivityResult.
                    Utils.dispatchTakePicture(this, buttonItem + 5);
                }
                break;
            case 2:
                //Gallery
                Utils.openGallery(this, buttonItem + 1);
                break;
            case 3:
                //empty current picture
                if (buttonItem == 0) {
                    hasNewImage = false;
                    Glide
                            .with(AddEditProductActivity.this)
                            .load(R.drawable.image_bg_logo)
                            .into(pictureView);
                }
                break;
        }
    }

    public final void showRetryDialog(String productId) {
        ArrayList<String> list = new ArrayList<>();
        list.add("تلاش مجدد");
        // Only button type 2 is handled; any other button press leaves the prompt's choice without
        // effect.
        dialog.showButtonsDialog("متاسفانه ارتباط به درستی بر قرار نشد!", true, list);
        dialog.listener = new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onButtonClick(int buttonType, int item) {
                switch (buttonType) {
                    case 2:
                        // retry
                        saveProductWithImage(productId);
                        break;
                }
            }
        };
    }

    public final void editProduct(String productId, String name, String desc, String type) {

        // Price and the fourth field are sent empty and the last argument is fixed at 1; only id,
        // name, description and type carry the edit.
        Product editedProduct = new Product(productId, name, "", "", desc, type, 1);

        AppRepository
                .Companion
                .getInstance()
                .setProductUpdate(editedProduct)
                .observe(AddEditProductActivity.this, new Observer() {
                    @Override
                    public void onChanged(Object object) {
                        Resourse responseMessageResourse = (Resourse) object;
                        // Status is matched by ordinal: 0 shows the loading dialog, 2 only hides
                        // it, and 1 hides it and reads the response.
                        switch (responseMessageResourse.status.ordinal()) {
                            case 0: {
                                dialog.showLoadingDialog(true);
                                break;
                            }
                            case 2: {
                                dialog.showLoadingDialog(false);
                                break;
                            }
                            case 1: {
                                dialog.showLoadingDialog(false);
                                // A response with no data does nothing further, leaving the user
                                // on the form.
                                if (responseMessageResourse.data != null) {
                                    // Only code 200 moves on to the image step; any other code
                                    // shows the formatted message and keeps the form open for
                                    // another try.
                                    if (((ResponseMessage) responseMessageResourse.data).getCode() == 200) {
                                        ErrorMessageFormatter.formatErrorMessage((ResponseMessage) (responseMessageResourse.data), AddEditProductActivity.this, 1);
                                        // The response's data is used as the product id for the
                                        // image upload.
                                        saveProductWithImage(((ResponseMessage) (responseMessageResourse.data)).getData());
                                    } else {
                                        ErrorMessageFormatter.formatErrorMessage((ResponseMessage) (responseMessageResourse.data), AddEditProductActivity.this, 1);
                                    }
                                }
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same ordinal mapping as editProduct: 0 loading, 1 response, 2 dialog hidden only.
     */
    public final void deleteProduct(String productId) {
        AppRepository
                .Companion
                .getInstance()
                .deleteProduct(productId)
                .observe(AddEditProductActivity.this, new Observer() {
                    @Override
                    public void onChanged(Object object) {
                        Resourse responseMessageResourse = (Resourse) object;
                        switch (responseMessageResourse.status.ordinal()) {
                            case 0: {
                                dialog.showLoadingDialog(true);
                                break;
                            }
                            case 2: {
                                dialog.showLoadingDialog(false);
                                break;
                            }
                            case 1: {
                                dialog.showLoadingDialog(false);
                                if (responseMessageResourse.data != null) {
                                    // On code 200 the screen closes with RESULT_OK; any other code
                                    // shows the message formatted with mode 0 and the screen stays
                                    // open.
                                    if (((ResponseMessage) responseMessageResourse.data).getCode() == 200) {
                                        Toast.makeText(AddEditProductActivity.this, "در خواست حذف محصول ثبت شد و انجام میشه", Toast.LENGTH_SHORT).show();
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        ErrorMessageFormatter.formatErrorMessage((ResponseMessage) (responseMessageResourse.data), AddEditProductActivity.this, 0);
                                    }
                                }
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * price must be plain digits without separators; AddEditProductSaveClickListener turns "1,250,000" into "1250000".
     */
    public final void addProduct(String name, String desc, String price, String type) {

        // The id is left empty; the id used for the image step comes back in the response's data.
        Product newProduct = new Product("", name, price, "", desc, type, 1);

        AppRepository
                .Companion
                .getInstance()
                .setNewProduct(newProduct)
                .observe(AddEditProductActivity.this, new Observer() {
                    @Override
                    public void onChanged(Object object) {
                        Resourse responseMessageResourse = (Resourse) object;
                        // Same ordinal handling as editProduct, and on code 200 the add likewise
                        // continues into saveProductWithImage.
                        switch (responseMessageResourse.status.ordinal()) {
                            case 0: {
                                dialog.showLoadingDialog(true);
                                break;
                            }
                            case 2: {
                                dialog.showLoadingDialog(false);
                                break;
                            }
                            case 1: {
                                dialog.showLoadingDialog(false);
                                if (responseMessageResourse.data != null) {
                                    if (((ResponseMessage) responseMessageResourse.data).getCode() == 200) {
                                        ErrorMessageFormatter.formatErrorMessage((ResponseMessage) (responseMessageResourse.data), AddEditProductActivity.this, 1);
                                        saveProductWithImage(((ResponseMessage) (responseMessageResourse.data)).getData());
                                    } else {
                                        ErrorMessageFormatter.formatErrorMessage((ResponseMessage) (responseMessageResourse.data), AddEditProductActivity.this, 1);
                                    }
                                }
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Called after a successful add or edit with the product id. Without a new picture it finishes
     * at once with RESULT_OK. Otherwise it uploads images/image1.jpg, and AddEditProductImageUploadObserver either finishes or
     * offers a retry.
     */
    public void saveProductWithImage(String productId) {
        // The loading dialog stays up during the upload, since AddEditProductImageUploadObserver ignores loading updates.
        dialog.showLoadingDialog(true);
        // The file path is rebuilt from the same folder and name the worker threads saved to,
        // since they null imageFile after use.
        if (hasNewImage) {
            imageFile = null;
            imageFile = new File(ErrorMessageFormatter.buildDirFilePath(this, "images", MODE_PRIVATE, new StringBuilder(), "/image1.jpg"));
            AppRepository
                    .Companion
                    .getInstance()
                    .uploadProductImage(productId, imageFile)
                    .observe(AddEditProductActivity.this, new AddEditProductImageUploadObserver(this, productId));
        } else {
            // no new image, so finish directly
            dialog.showLoadingDialog(false);
            setResult(RESULT_OK);
            finish();
        }
    }

}
