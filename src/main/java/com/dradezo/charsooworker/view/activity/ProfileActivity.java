/*
 * Loads a worker's profile from AppRepository, shows it with the review state of six document
 * pictures, and lets the user edit the text fields and pick or shoot pictures for eight picture
 * slots. A picked picture is decoded on a background thread, written to an imageN.jpg file, and
 * recorded in the matching imageNFile field and imageNSet flag. Saving runs a fixed chain,
 * uploadImage1 through uploadImage9, where each step sends its file only if one is waiting and
 * then calls the next. The chain ends in saveProfile, which sends a new Profile built from the
 * fields and the loaded one. Every button dialog goes through one DialogMain and replaces its
 * single listener, so the handler that runs is always the one set last. Static accessors at the
 * end hand fields and private methods to helper listener classes.
 */
package com.dradezo.charsooworker.view.activity;

import app.common.util.errors.ErrorMessageFormatter;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.Profile;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.util.ImageSaver;
import com.dradezo.charsooworker.util.Utils;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Each picture slot is numbered four ways that must stay in step: dialog position 0 to 7, gallery
 * request code (position plus 1), camera request code (position plus 9), and the file and field
 * suffix 1 to 8. For example, dialog position 2 uses gallery code 3, camera code 11, image3.jpg,
 * image3File, image3Set and orderImage3. Positions 6 and 7 use orderImage22 and orderImage22Second
 * rather than orderImage7 and orderImage8.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Set by the SUCCESS branch of the profile observer in onCreate. saveProfile copies every
     * field this screen does not edit from it, so a save can only build its request after a load
     * has succeeded.
     */
    private Profile profile;
    private TextView nameText, phoneText, weeksText, weeksTextCopy, cityText, kargozariNameText, kargozariZamineText, orderCountText,
            remainingCountText, cityLabel, aboutSpecialtyText;

    //PROFILE
    private EditText nameEdit, lastNameEdit, nationalCodeEdit, lastDegreeEdit, birthdayEdit;
    //CONTACT
    private EditText homePhoneEdit, workPhoneEdit, postalCodeEdit, cityEdit, addressEdit;
    //MEDARDEK
    private ImageView shenasnameAvvalTickImage, shenasnameDovvomTickImage, kartMelliTickImage, sooEpishineTickImage, madrakTahTickImage, madrakFanTickImage,profilePicImage;
    /**
     * Its checked state decides which of two fixed marital status strings saveProfile sends.
     * populateProfile only ever checks it and never unchecks it.
     */
    private ToggleButton marriageToggle;

    /**
     * The button's visibility also marks unsaved edits. onBackPressed asks whether to save only
     * while it is VISIBLE, and tapping the birthday field makes it VISIBLE.
     */
    private Button saveButton;
    private ImageButton backButton, editPersonalButton, editContactButton, editMadarekButton;
    /**
     * Read and written only through getActiveEditText and setActiveEditText.
     */
    private EditText activeEditText;

    /**
     * Scratch bitmap for the picture shown in the photo dialog; the save workers use their own.
     * Every user here resets it to null afterwards.
     */
    private Bitmap currentBitmap;
    /**
     * onCreate replaces this instance with a new DialogMain, so every dialog the running screen
     * shows goes through that second instance. Each dialog with buttons assigns dialog.listener
     * after it is shown, and a later dialog overwrites the earlier handler.
     */
    private DialogMain dialog = new DialogMain(this);
    /**
     * Holds only the most recently started picture worker. A second pick replaces the reference,
     * and the earlier thread still runs to its end.
     */
    private Thread uploadThread;
    /**
     * Written in saveProfile just before the Profile is built, from the state of marriageToggle.
     */
    private String maritalStatus;

    /**
     * Read and written only through getSelectedCity and setSelectedCity.
     */
    private String selectedCity;
    private boolean personalEditing, contactEditing, madarekFlag;
    private Spinner spinner;
    /**
     * setupSpinner appends to this list on every call, and the adapter is built over the same
     * list.
     */
    private ArrayList<String> spinnerItems = new ArrayList<>();

    /**
     * orderImage1 to orderImage6, orderImage22 and orderImage22Second are the tappable picture
     * slots. orderImage21, 20, 23, 24, 25 and 26 receive the same server pictures as slots 1 to 6,
     * in that order, in populateProfile. orderImage9 is not assigned in onCreate.
     */
    private ImageView orderImage9, orderImage22Second, orderImage22, orderImage21, orderImage1, orderImage20, orderImage2, orderImage23, orderImage3, orderImage24, orderImage4, orderImage25, orderImage5, orderImage26, orderImage6;
    /**
     * A document whose checkout value equals doneValue gets the done icon, gets no tap handler,
     * and lowers pendingCount. A value equal to pendingValue gets the clock icon and stays
     * tappable. Any other non-null value matches neither branch, so the slot gets no icon change,
     * no handler and no count change.
     */
    private String doneValue = "1";
    private String pendingValue = "0";

    /**
     * Starts at six, one for each document checked in populateProfile. It is lowered once for each
     * document whose checkout equals doneValue and is never raised or reset. For example, four
     * done documents leave 2, which is shown in remainingCountText.
     */
    private int pendingCount = 6;

    /**
     * Each imageNFile holds a picked picture waiting for upload. The UI thread sets it after the
     * worker has written the file, and it is set back to null when its upload succeeds or when the
     * slot's picture is removed. uploadImageN sends something only while its file is non-null.
     */
    File image9File = null;
    File image8File = null;
    File image1File = null;
    File image2File = null;
    File image3File = null;
    File image4File = null;
    /**
     * Holds the camera output path named by Utils.lastImagePath while a camera result is handled.
     * The worker sets it back to null after it has saved the picture.
     */
    File tempFile = null;
    File image5File = null;
    File image6File = null;
    File image7File = null;

    /**
     * Each flag becomes true once a picked picture has been written to imageN.jpg. The tap
     * handlers read that file only while the flag is set. Removing the picture clears the flag,
     * and a successful upload leaves it true, so the saved copy can still be viewed afterwards.
     */
    boolean image1Set = false;
    boolean image8Set = false;
    boolean image2Set = false;
    boolean image3Set = false;
    boolean image4Set = false;
    boolean image5Set = false;
    boolean image6Set = false;
    boolean image7Set = false;

    /**
     * Binds the views, starts the profile load and wires the buttons. observe(this) ties the
     * observer to the activity lifecycle, so LiveData delivers states only while the activity is
     * started and removes the observer when it is destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        spinner = findViewById(R.id.spinner);
        dialog = new DialogMain(this);
        // The raw Observer receives Object, so each state is cast to Resourse before its status is
        // read. On SUCCESS, data is cast to Profile.
        AppRepository.Companion.getInstance().getProfileInfo().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                switch (((Resourse) o).status) {
                    case ERROR:
                        // The retry dialog's buttons come from ErrorMessageFormatter with the
                        // retry label passed here. The click handling is assigned just after the
                        // dialog is shown.
                        ArrayList<String> buttons = ErrorMessageFormatter.buildButtonList(ProfileActivity.this, false, "تلاش مجدد");
                        dialog.showButtonsDialog("متاسفانه مشکلی وجد دارد", false, buttons);
                        dialog.listener = new DialogMain.DialogButtonsClickListener() {
                            @Override
                            public void onButtonClick(int buttonClickedPosition, int count) {
                                // Position 3 leaves the screen and position 2, the dialog's one
                                // button, retries. The error dialog's other positions are ignored.
                                switch (buttonClickedPosition) {
                                    case 3:
                                        ProfileActivity.this.finish();
                                        break;
                                    case 2:
                                        // recreate() rebuilds the activity, so onCreate runs again
                                        // and observes a fresh profile load.
                                        recreate();
                                        break;
                                }
                            }
                        };
                        break;
                    case LOADING:
                        // The loading dialog stays up until a later SUCCESS hides it.
                        dialog.showLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialog.showLoadingDialog(false);
                        // Stored before populateProfile runs, so saveProfile and the getProfile
                        // accessor see the same object that filled the fields.
                        profile = (Profile) ((Resourse) o).data;
                        populateProfile(profile);
                        break;
                }
            }
        });
        final ImageButton menuButton = findViewById(R.id.profileAC_menu_btn);
        // The menu button's behaviour lives in ProfileMenuClickListener, which receives both the
        // activity and the button.
        menuButton.setOnClickListener(new ProfileMenuClickListener(this, menuButton));
        // Kept only for the getCityLabel accessor.
        cityLabel = findViewById(R.id.afzoodanaddresshapageAC_city_txt);
        {
//            EDIT TEXTS
//            AFZOODAN FARDY
            nameEdit = findViewById(R.id.profileAC_name_edt);
            lastNameEdit = findViewById(R.id.profileAC_lastname_edt);
            nationalCodeEdit = findViewById(R.id.profileAC_codemelli_edt);
            birthdayEdit = findViewById(R.id.profileAC_birthday_edt);
            lastDegreeEdit = findViewById(R.id.profileAC_akharinmadrak_edt);
//            AFZOODAN CONTACT
            homePhoneEdit = findViewById(R.id.profileAC_homephone_edt);
            cityEdit = findViewById(R.id.profileAC_shahri_edt);
            workPhoneEdit = findViewById(R.id.profileAC_workphone_edt);
            postalCodeEdit = findViewById(R.id.profileAC_codeposti_edt);
            addressEdit = findViewById(R.id.profileAC_address_edt);

//            TEXT VIEWS
            nameText = findViewById(R.id.profileAC_namelname_txt);
            phoneText = findViewById(R.id.profileAC_phone_txt);
            aboutSpecialtyText = findViewById(R.id.profileAC_aboutkhedmatresan_txt);
            weeksText = findViewById(R.id.profileAC_sabeghemah_txt);
            weeksTextCopy = findViewById(R.id.profileAC_sabeghemahh_txt);
            kargozariNameText = findViewById(R.id.profileAC_kargozariname_txt);
            kargozariZamineText = findViewById(R.id.profileAC_kargozarizamine_txt);
            orderCountText = findViewById(R.id.profileAC_ordertakonoon_txt);
            cityText = findViewById(R.id.profileAC_city_txt);
            remainingCountText = findViewById(R.id.profileAC_countnaghseparvande_txt);
            final TextView shenasnameAvvalText = findViewById(R.id.profileAC_madarek_shenasnameavval_txt),
                    kartMelliText = findViewById(R.id.profileAC_madarek_kartmelli_txt),
                    sooEpishineText = findViewById(R.id.profileAC_madarek_sooepishine_txt),
                    madrakTahText = findViewById(R.id.profileAC_madarek_madraktah_txt),
                    madrakFanText = findViewById(R.id.profileAC_madarek_madrakfan_txt);
            // profilePicImage is filled by the bitmap load in populateProfile. That load also
            // stores the same bitmap in currentBitmap.
            profilePicImage = findViewById(R.id.profileAC_profilepicbackground_img);
            shenasnameAvvalTickImage = findViewById(R.id.profileAC_madarek_shenasnameavval_tick_img);
            shenasnameDovvomTickImage = findViewById(R.id.profileAC_madarek_shenasnamedovvom_tick_img);
            kartMelliTickImage = findViewById(R.id.profileAC_madarek_kartmelli_tick_img);
            sooEpishineTickImage = findViewById(R.id.profileAC_madarek_sooepishine_tick_img);
            madrakTahTickImage = findViewById(R.id.profileAC_madarek_madraktah_tick_img);
            madrakFanTickImage = findViewById(R.id.profileAC_madarek_madrakfan_tick_img);
            //            BUTTONS
            saveButton = findViewById(R.id.profileAC_editsave_btn);
            editPersonalButton = findViewById(R.id.profileAC_editfardy_btn);
            editMadarekButton = findViewById(R.id.profileAC_editmadarek_btn);
            editContactButton = findViewById(R.id.profileAC_edittamas_btn);
            marriageToggle = findViewById(R.id.profileAC_marrieage_tgbtn);
            backButton = findViewById(R.id.profileAC_back_btn);
            ImageButton payankBackButton = findViewById(R.id.payankAC_back_btn);
            EditText orderPriceServiceEdit = findViewById(R.id.payankAC_orderpriceservice_edt);
            EditText orderPriceLavazemEdit = findViewById(R.id.payankAC_orderpricelavazem_edt);
            orderImage1 = findViewById(R.id.payankAC_orderimage1_img);
            orderImage2 = findViewById(R.id.payankAC_orderimage2_img);
            orderImage3 = findViewById(R.id.payankAC_orderimage3_img);
            orderImage4 = findViewById(R.id.payankAC_orderimage4_img);
            orderImage5 = findViewById(R.id.payankAC_orderimage5_img);
            orderImage6 = findViewById(R.id.payankAC_orderimage6_img);
            orderImage22 = findViewById(R.id.payankAC_orderimage22_img);
            orderImage22Second = findViewById(R.id.payankAC_orderimage22second_img);

            orderImage21 = findViewById(R.id.payankAC_orderimage21_img);
            orderImage20 = findViewById(R.id.payankAC_orderimage20_img);
            orderImage23 = findViewById(R.id.payankAC_orderimage23_img);
            orderImage24 = findViewById(R.id.payankAC_orderimage24_img);
            orderImage25 = findViewById(R.id.payankAC_orderimage25_img);
            orderImage26 = findViewById(R.id.payankAC_orderimage26_img);
            final ImageButton madarekButton = findViewById(R.id.profileAC_editmadarek_btn);
            // Slots 6 and 7 get their tap listeners here for every profile. Slots 1 to 6 get
            // theirs in populateProfile, and only when their document is missing or pending.
            orderImage22.setOnClickListener(new ProfileImage7ClickListener(this));
            orderImage22Second.setOnClickListener(new ProfileImage8ClickListener(this));

            // Editing state lives in the helper listeners. They switch fields and flags through
            // the static accessors such as setPersonalEditing and getNameEdit.
            editPersonalButton.setOnClickListener(new ProfileEditPersonalClickListener(this));
            editContactButton.setOnClickListener(new ProfileEditContactClickListener(this));
            editMadarekButton.setOnClickListener(new ProfileEditMadarekClickListener(this));
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the soft keyboard whichever of the ten edit fields holds focus,
                    // before the upload chain starts showing dialogs.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(lastNameEdit.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(nationalCodeEdit.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(lastDegreeEdit.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(birthdayEdit.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(homePhoneEdit.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(cityEdit.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(workPhoneEdit.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(postalCodeEdit.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(addressEdit.getWindowToken(), 0);
                    // A single wobble of 1500 ms; repeat(0) means the animation plays once and is
                    // not repeated.
                    YoYo.with(Techniques.Wobble)
                            .duration(1500)
                            .repeat(0)
                            .playOn(saveButton);
                    // The save button uploads each picked picture in turn, 1 to 9, and then
                    // saves the profile.
                    uploadImage1();
                }
            });
            // Routes through onBackPressed, so the on-screen back button gets the same save prompt
            // as the system back key.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Tapping the birthday field counts as an edit. It shows the save button, which also
            // makes onBackPressed ask before leaving.
            birthdayEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (saveButton.getVisibility() != View.VISIBLE)
                        saveButton.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * Checks only the first grant result, and an empty result counts as denied. Either way it only
     * shows a toast, so the user has to start the camera action again after granting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "دسترسی داده شد. لطفا مجددا برای افزودن تصویر اقدام کنید", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "بدون دسترسی امکان استفاده از دوربین وجود نخواهد داشت", Toast.LENGTH_SHORT).show();
        }
    }

    private void hideSaveButton() {
        if (saveButton.getVisibility() != View.VISIBLE) {
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the spinner with five degree levels and binds it to lastDegreeEdit. Items are appended to
     * spinnerItems on every call, so calling this twice lists each level twice.
     */
    private void setupSpinner() {
        spinnerItems.add("سیکل");
        spinnerItems.add("دیپلم");
        spinnerItems.add("فوق دیپلم");
        spinnerItems.add("لیسانس");
        spinnerItems.add("فوق لیسانس");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, spinnerItems) {
            @Override
            public boolean isEnabled(int position) {
                if (position == getCount()) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == getCount()) {
                    tv.setText("");
                    tv.setHint(getItem(getCount()));
                }
                return view;
            }
        };
        spinner.setAdapter(adapter);
        spinner.setSelection(adapter.getCount());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The field follows the spinner only while the spinner is visible, so a selection
                // made while it is hidden does not overwrite the degree already loaded into
                // lastDegreeEdit.
                if (spinner.getVisibility() == View.VISIBLE) {
                    // The spinner position indexes spinnerItems directly, so the adapter and this
                    // lookup must read the same list.
                    lastDegreeEdit.setText(spinnerItems.get(position));
                    hideSaveButton();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        this.hideSaveButton();
    }


    /**
     * Fills every view from one Profile. It sets server pictures when the profile photo name is
     * present, fills text fields, and sets the icon and tap handler for each of six documents from
     * its picture name and checkout value. It also lowers pendingCount for each done document.
     * Because pendingCount is a field, a second call through populateFromProfile counts down from
     * where the first call left it.
     */
    private void populateProfile(Profile profile) {
        // The profile photo name alone decides whether any server picture is loaded. When it is
        // null, no document picture is loaded either, even if the document names are set.
        if (profile.getProfilePhoto() != null) {
            // Each picture URL is the uploads_url string resource followed by the stored picture
            // name. Each document picture goes into two views, here orderImage21 and orderImage1
            // for the first identity picture.
            Glide.with(ProfileActivity.this).load(getString(R.string.uploads_url) + profile.getPicidentifyCardnameFirst()).into(orderImage21);
            Glide.with(ProfileActivity.this).load(getString(R.string.uploads_url) + profile.getPicidentifyCardnameFirst()).into(orderImage1);
            Glide.with(ProfileActivity.this).load(getString(R.string.uploads_url) + profile.getPicidentifyCardnameSecond()).into(orderImage2);
            Glide.with(ProfileActivity.this).load(getString(R.string.uploads_url) + profile.getPicidentifyCardnameSecond()).into(orderImage20);
            Glide.with(ProfileActivity.this).load(getString(R.string.uploads_url) + profile.getPicidentifystatusduty()).into(orderImage3);
            Glide.with(ProfileActivity.this).load(getString(R.string.uploads_url) + profile.getPicidentifystatusduty()).into(orderImage23);
            Glide.with(ProfileActivity.this).load(getString(R.string.uploads_url) + profile.getPicidentifyAdamSooePish()).into(orderImage4);
            Glide.with(ProfileActivity.this).load(getString(R.string.uploads_url) + profile.getPicidentifyAdamSooePish()).into(orderImage24);
            Glide.with(ProfileActivity.this).load(getString(R.string.uploads_url) + profile.getPicidentifyCard()).into(orderImage5);
            Glide.with(ProfileActivity.this).load(getString(R.string.uploads_url) + profile.getPicidentifyCard()).into(orderImage25);
            Glide.with(ProfileActivity.this).load(getString(R.string.uploads_url) + profile.getPersonalnationalcardbackpic()).into(orderImage6);
            Glide.with(ProfileActivity.this).load(getString(R.string.uploads_url) + profile.getPersonalnationalcardbackpic()).into(orderImage26);

            // The profile photo also fills slot 6, orderImage22, which the profile photo upload
            // later replaces.
            Glide.with(this).load(getString(R.string.uploads_url) + profile.getProfilePhoto()).into(orderImage22);

            // A second load of the same photo as a Bitmap, so the listener can keep the decoded
            // image while Glide still shows it in profilePicImage.
            Glide.with(this)
                    .asBitmap()
                    .load(getString(R.string.uploads_url) + profile.getProfilePhoto())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's normal handling of the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // The stored bitmap stays in currentBitmap until a slot tap sets the
                            // field back to null.
                            currentBitmap = resource;
                            // Returning false lets Glide still set the resource on
                            // profilePicImage; the listener only observes it.
                            return false;
                        }
                    }).apply((new RequestOptions()).signature(new ObjectKey("signature string"))).into(profilePicImage);


        }

        // Java string concatenation turns a null name part into the text null, so a missing last
        // name shows as the first name followed by null.
        nameText.setText(profile.getName() + " " + profile.getLastname());
        cityText.setText(profile.getCity());
        nameEdit.setText(profile.getName());
        lastNameEdit.setText(profile.getLastname());
        nationalCodeEdit.setText(profile.getNashCode());
        phoneText.setText(profile.getMobile());
        birthdayEdit.setText(profile.getBirthday());
        // The toggle is checked for any non-null marriage value other than the exact string
        // saveProfile writes when the toggle is off. A null value leaves the toggle in its layout
        // state.
        if ((profile.getMarriage() != null) && (!profile.getMarriage().equals("مجرد"))) marriageToggle.setChecked(true);
        lastDegreeEdit.setText(profile.getLastEducationMadrak());

        // Appends a fixed suffix to the weeks value. weeksTextCopy then takes the already
        // formatted text, so both views show the same string.
        this.weeksText.setText(profile.getWeeks() + " ماه");
        weeksTextCopy.setText(this.weeksText.getText());
        orderCountText.setText(profile.getOrders());
        // Both agency fields are filled only when getKargozai is non-null. Otherwise both keep
        // their layout text, even if getKargozarizamine has a value.
        if (profile.getKargozai() != null) {
            this.kargozariNameText.setText(profile.getKargozai());
            this.kargozariZamineText.setText(profile.getKargozarizamine());
        }
        aboutSpecialtyText.setText(profile.getAboutSpecialty());
        // The six blocks below follow one pattern. With no picture name, the slot is tappable and
        // shows the close icon. With a pending checkout, it is tappable and shows the clock icon.
        // With a done checkout, it shows the tick, gets no tap handler, and lowers pendingCount.
        // This block handles slot 0: the first identity picture, shenasnameAvvalTickImage and
        // getFidentifycheckout.
        if (profile.getPicidentifyCardnameFirst() == null) {
            orderImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared first, so a bitmap left by Glide's listener or an earlier tap is
                    // never shown for a slot with no pick.
                    currentBitmap = null;
                    if (image1Set) {
                        try {
                            // Reads the file that the pick handler points image1File at. An
                            // IOException is only printed, and the dialog then opens with a null
                            // bitmap.
                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", MODE_PRIVATE).toString() + "/image1.jpg")));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The 0 is the slot's dialog position. The dialog returns it as positionNumber
                    // to handlePhotoDialogButton, which maps it to gallery code 1 or camera code
                    // 9.
                    invokeShowPhotoDialog(0, currentBitmap);
                    // Cleared once it has been handed to the dialog, so the field is null again
                    // between taps.
                    currentBitmap = null;
                }
            });
            shenasnameAvvalTickImage.setImageResource(R.drawable.ic_close_black_24dp);
        } else if (pendingValue.equals(profile.getFidentifycheckout())) {
            orderImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentBitmap = null;
                    if (image1Set) {
                        try {
                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", MODE_PRIVATE).toString() + "/image1.jpg")));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    invokeShowPhotoDialog(0, currentBitmap);
                    currentBitmap = null;
                }
            });
            shenasnameAvvalTickImage.setImageResource(R.drawable.ic_time);
        } else if (doneValue.equals(profile.getFidentifycheckout())) {
            shenasnameAvvalTickImage.setImageResource(R.drawable.ic_done_black_24dp);
            // Only the done branch lowers the count. For example, with three done documents out of
            // six, pendingCount ends at 3.
            pendingCount--;
        }
        // Slot 1, the second identity picture: checkout from getSidentifycheckout, icon on
        // shenasnameDovvomTickImage, file image2.jpg.
        if (profile.getPicidentifyCardnameSecond() == null) {
            orderImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentBitmap = null;
                    if (image2Set) {
                        try {
                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", MODE_PRIVATE).toString() + "/image2.jpg")));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Dialog position 1, which maps to gallery code 2 and camera code 10.
                    invokeShowPhotoDialog(1, currentBitmap);
                    currentBitmap = null;
                }
            });
            shenasnameDovvomTickImage.setImageResource(R.drawable.ic_close_black_24dp);
        } else if (pendingValue.equals(profile.getSidentifycheckout())) {
            orderImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentBitmap = null;
                    if (image2Set) {
                        try {
                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", MODE_PRIVATE).toString() + "/image2.jpg")));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    invokeShowPhotoDialog(1, currentBitmap);
                    currentBitmap = null;
                }
            });
            shenasnameDovvomTickImage.setImageResource(R.drawable.ic_time);
        } else if (doneValue.equals(profile.getSidentifycheckout())) {
            shenasnameDovvomTickImage.setImageResource(R.drawable.ic_done_black_24dp);
            pendingCount--;
        }
        // Slot 2: the picture name is getPicidentifystatusduty, but the checkout comes from
        // getDutycheckout and the icon goes on kartMelliTickImage. The file is image3.jpg.
        if (profile.getPicidentifystatusduty() == null) {
            orderImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentBitmap = null;
                    if (image3Set) {
                        try {
                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", MODE_PRIVATE).toString() + "/image3.jpg")));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Dialog position 2, which maps to gallery code 3 and camera code 11.
                    invokeShowPhotoDialog(2, currentBitmap);
                    currentBitmap = null;
                }
            });
            kartMelliTickImage.setImageResource(R.drawable.ic_close_black_24dp);
        } else if (pendingValue.equals(profile.getDutycheckout())) {
            orderImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentBitmap = null;
                    if (image3Set) {
                        try {
                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", MODE_PRIVATE).toString() + "/image3.jpg")));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    invokeShowPhotoDialog(2, currentBitmap);
                    currentBitmap = null;
                }
            });
            kartMelliTickImage.setImageResource(R.drawable.ic_time);
        } else if (doneValue.equals(profile.getDutycheckout())) {
            kartMelliTickImage.setImageResource(R.drawable.ic_done_black_24dp);
            pendingCount--;
        }
        // Slot 3: picture name getPicidentifyAdamSooePish, checkout getAntecedentcheckout, icon
        // sooEpishineTickImage, file image4.jpg.
        if (profile.getPicidentifyAdamSooePish() == null) {
            orderImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentBitmap = null;
                    if (image4Set) {
                        try {
                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", MODE_PRIVATE).toString() + "/image4.jpg")));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Dialog position 3, which maps to gallery code 4 and camera code 12.
                    invokeShowPhotoDialog(3, currentBitmap);
                    currentBitmap = null;
                }
            });
            sooEpishineTickImage.setImageResource(R.drawable.ic_close_black_24dp);
        } else if (pendingValue.equals(profile.getAntecedentcheckout())) {
            orderImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentBitmap = null;
                    if (image4Set) {
                        try {
                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", MODE_PRIVATE).toString() + "/image4.jpg")));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    invokeShowPhotoDialog(3, currentBitmap);
                    currentBitmap = null;
                }
            });
            sooEpishineTickImage.setImageResource(R.drawable.ic_time);
        } else if (doneValue.equals(profile.getAntecedentcheckout())) {
            sooEpishineTickImage.setImageResource(R.drawable.ic_done_black_24dp);
            pendingCount--;
        }
        // Slot 4: picture name getPicidentifyCard, checkout getFnationalcheckout, icon
        // madrakTahTickImage, file image5.jpg.
        if (profile.getPicidentifyCard() == null) {
            orderImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentBitmap = null;
                    if (image5Set) {
                        try {
                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", MODE_PRIVATE).toString() + "/image5.jpg")));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Dialog position 4, which maps to gallery code 5 and camera code 13.
                    invokeShowPhotoDialog(4, currentBitmap);
                    currentBitmap = null;
                }
            });
            madrakTahTickImage.setImageResource(R.drawable.ic_close_black_24dp);
        } else if (pendingValue.equals(profile.getFnationalcheckout())) {
            orderImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentBitmap = null;
                    if (image5Set) {
                        try {
                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", MODE_PRIVATE).toString() + "/image5.jpg")));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    invokeShowPhotoDialog(4, currentBitmap);
                    currentBitmap = null;
                }
            });
            madrakTahTickImage.setImageResource(R.drawable.ic_time);
        } else if (doneValue.equals(profile.getFnationalcheckout())) {
            madrakTahTickImage.setImageResource(R.drawable.ic_done_black_24dp);
            pendingCount--;
        }
        // Slot 5: picture name getPersonalnationalcardbackpic, checkout getBnationalcheckout, icon
        // madrakFanTickImage, file image6.jpg.
        if (profile.getPersonalnationalcardbackpic() == null) {
            orderImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentBitmap = null;
                    if (image6Set) {
                        try {
                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", MODE_PRIVATE).toString() + "/image6.jpg")));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Dialog position 5, which maps to gallery code 6 and camera code 14.
                    invokeShowPhotoDialog(5, currentBitmap);
                    currentBitmap = null;
                }
            });
            madrakFanTickImage.setImageResource(R.drawable.ic_close_black_24dp);
        } else if (pendingValue.equals(profile.getBnationalcheckout())) {
            orderImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentBitmap = null;
                    if (image6Set) {
                        try {
                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getDir("images", MODE_PRIVATE).toString() + "/image6.jpg")));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    invokeShowPhotoDialog(5, currentBitmap);
                    currentBitmap = null;
                }
            });
            madrakFanTickImage.setImageResource(R.drawable.ic_time);
        } else if (doneValue.equals(profile.getBnationalcheckout())) {
            madrakFanTickImage.setImageResource(R.drawable.ic_done_black_24dp);
            pendingCount--;
        }
        // The count reaches 0 only when all six checkouts equal doneValue. In that case both the
        // card and the remaining-documents box are hidden.
        if (pendingCount == 0) {
            ((CardView) findViewById(R.id.CardView50)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.profileAC_naghspbox_lnlyt)).setVisibility(View.GONE);
        }
        // Written whether or not the box is hidden. For example, five done documents show 1.
        remainingCountText.setText(String.valueOf(pendingCount));


        // The contact fields are filled last. cityEdit and cityText both come from getCity.
        homePhoneEdit.setText(profile.getHomePhone());
        workPhoneEdit.setText(profile.getWorkPhone());
        cityEdit.setText(profile.getCity());
        postalCodeEdit.setText(profile.getPostalCode());
        addressEdit.setText(profile.getAddress());

    }

    /**
     * Shows the picture dialog for one slot and makes this slot's handler the dialog's current
     * listener. The position passed in comes back from the dialog as positionNumber.
     */
    private void invokeShowPhotoDialog(int position, Bitmap image) {
        dialog.showImageDialog(position, image, true);
        dialog.listener = new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onButtonClick(final int buttonClickedPosition, final int positionNumber) {
                handlePhotoDialogButton(buttonClickedPosition, positionNumber);
            }
        };
    }

    // 1: take a picture, 2: pick from gallery, 3: remove the chosen picture
    private void handlePhotoDialogButton(int buttonClickedPosition, int positionNumber) {
        // Taking a picture needs a network connection. Without one, the tap does nothing and shows
        // no message. For example, position 3 asks for camera code 12, which onActivityResult
        // writes to image4.jpg.
        if (buttonClickedPosition == 1) {
            if (Utils.isNetworkAvailable(this)) {
                // Adds 9 to turn dialog positions 0 to 7 into camera codes 9 to 16, the range the
                // camera branch of onActivityResult handles.
                Utils.dispatchTakePicture(this, positionNumber + 9);
            }
        } else if (buttonClickedPosition == 3) {
            // Slots 0 to 5 belong to orderImage1 to orderImage6 and image1Set to image6Set. Slot 6
            // belongs to orderImage22 with image7Set, and slot 7 to orderImage22Second with
            // image8Set. Removing clears the flag and the picked file, so Save uploads nothing for
            // the slot, and restores the placeholder drawable. The saved file under images stays on
            // disk, but the click handlers stop reading it because they check the flag first.
            switch (positionNumber) {
                case 0:
                    image1Set = false;
                    image1File = null;
                    // Integer.valueOf loads the drawable resource id as the Glide model, putting
                    // the placeholder back in the slot.
                    Glide.with(this).load(Integer.valueOf(R.drawable.image_bg_logo)).into(orderImage1);
                    break;
                case 1:
                    image2Set = false;
                    image2File = null;
                    Glide.with(this).load(Integer.valueOf(R.drawable.image_bg_logo)).into(orderImage2);
                    break;
                case 2:
                    image3Set = false;
                    image3File = null;
                    Glide.with(this).load(Integer.valueOf(R.drawable.image_bg_logo)).into(orderImage3);
                    break;
                case 3:
                    image4Set = false;
                    image4File = null;
                    Glide.with(this).load(Integer.valueOf(R.drawable.image_bg_logo)).into(orderImage4);
                    break;
                case 4:
                    image5Set = false;
                    image5File = null;
                    Glide.with(this).load(Integer.valueOf(R.drawable.image_bg_logo)).into(orderImage5);
                    break;
                case 5:
                    image6Set = false;
                    image6File = null;
                    Glide.with(this).load(Integer.valueOf(R.drawable.image_bg_logo)).into(orderImage6);
                    break;
                case 6:
                    image7Set = false;
                    image7File = null;
                    Glide.with(this).load(Integer.valueOf(R.drawable.image_bg_logo)).into(orderImage22);
                    break;
                case 7:
                    image8Set = false;
                    image8File = null;
                    Glide.with(this).load(Integer.valueOf(R.drawable.image_bg_logo)).into(orderImage22Second);
                    break;
            }
        } else if (buttonClickedPosition == 2) {
            // Adds 1 to turn positions 0 to 7 into gallery codes 1 to 8. For example, position 0
            // uses code 1, which writes image1.jpg. Unlike the camera, this has no network check.
            Utils.openGallery(this, positionNumber + 1);
        }
    }

    /**
     * Uploads the first identity card picture when one is picked, then goes on to the next
     * upload. The chain runs 1 to 8, then 9, and uploadImage9 ends in saveProfile.
     */
    private void uploadImage1() {
        if (image1File != null) {
            System.out.println("in setupUploadingPicture");
            // Every call starts a new upload and registers a new observer on its LiveData. A retry
            // therefore sends the file again instead of reusing the failed request.
            AppRepository.Companion.getInstance().uploadIdentityCardFirstPic(image1File).observe(this, new Observer() {
                                @Override
                                public void onChanged(Object o) {
                                    switch (((Resourse) o).status) {
                                        case LOADING:
                                            // Each step with a file shows the loading dialog, and
                                            // none hides it. The dialog stays up until
                                            // saveProfile's SUCCESS hides it.
                                            dialog.showLoadingDialog(true);
                                            break;
                                        case SUCCESS:
                                            // Nulled before the chain moves on. If the chain is
                                            // started again, for example from the back prompt
                                            // after a later step failed, this picture is skipped
                                            // instead of being sent twice.
                                            image1File = null;
                                            // The next step starts inside this callback. If its
                                            // file is null it passes straight on, so one success
                                            // can run the rest of the chain up to saveProfile in
                                            // this call.
                                            ProfileActivity.this.uploadImage2();
                                            // Glide's memory cache is cleared only after the next
                                            // step has been started. That call only registers an
                                            // observer and returns.
                                            Glide.get((Context) ProfileActivity.this).clearMemory();
                                            break;
                                        case ERROR:
                                            System.out.println("err pic");
                                            ArrayList<String> buttons = ErrorMessageFormatter.buildButtonList(ProfileActivity.this, false, "تلاش مجدد");
                                            dialog.showButtonsDialog("متاسفانه تصویر بارگذاری نشد!", true, buttons);
                                            dialog.listener = new DialogMain.DialogButtonsClickListener() {
                                                @Override
                                                public void onButtonClick(int buttonClickedPosition, int count) {
                                                    // Every position other than 2 leaves the chain
                                                    // stopped at this step, with this file still set.
                                                    if (buttonClickedPosition != 2){
                                                        return;
                                                    }else {
                                                        ProfileActivity.this.uploadImage1();
                                                    }
                                                }
                                            };
                                    }
                                }
                            }
            );
        } else {
            uploadImage2();
        }
    }

    /**
     * The last upload step. It sends image9File through uploadProfilePhoto and then calls
     * saveProfile. When image9File is null, it goes straight to saveProfile.
     */
    private void uploadImage9() {
        if (image9File != null) {
            System.out.println("in setupUploadingPicture");
            AppRepository.Companion.getInstance().uploadProfilePhoto(image9File).observe(this, new Observer() {
                @Override
                public void onChanged(Object o) {
                    switch (((Resourse) o).status) {
                        case LOADING:
                            dialog.showLoadingDialog(true);
                            break;
                        case SUCCESS:
                            // Nulled before saveProfile runs. If the save then fails and the chain
                            // is started again, this photo is not sent a second time.
                            image9File = null;
                            ProfileActivity.this.saveProfile();
                            Glide.get((Context) ProfileActivity.this).clearMemory();
                            break;
                        case ERROR:
                            System.out.println("err pic");
                            ArrayList<String> buttons = ErrorMessageFormatter.buildButtonList(ProfileActivity.this, false, "تلاش مجدد");
                            dialog.showButtonsDialog("متاسفانه تصویر بارگذاری نشد!", true, buttons);
                            // Only position 2 retries, by calling this method again, which
                            // registers a fresh observer on a new upload. Any other position drops
                            // the error and no save follows from this path.
                            dialog.listener = new DialogMain.DialogButtonsClickListener() {
                                @Override
                                public void onButtonClick(int buttonClickedPosition, int count) {
                                    if (buttonClickedPosition != 2){
                                        return;
                                    }else {
                                        ProfileActivity.this.uploadImage9();
                                    }
                                }
                            };
                    }
                }
            }
            );
        } else {
            saveProfile();
        }
    }

    /**
     * Sends image8File, the picture of orderImage22Second at dialog position 7, through the same
     * uploadProfilePhoto call as steps 7 and 9. Then it continues with uploadImage9.
     */
    private void uploadImage8() {
        if (image8File != null) {
            System.out.println("in setupUploadingPicture");
            AppRepository.Companion.getInstance().uploadProfilePhoto(image8File).observe(this, new Observer() {
                                @Override
                                public void onChanged(Object o) {
                                    switch (((Resourse) o).status) {
                                        case LOADING:
                                            dialog.showLoadingDialog(true);
                                            break;
                                        case SUCCESS:
                                            // Nulled before moving to step 9, so a restarted chain
                                            // skips this picture.
                                            image8File = null;
                                            ProfileActivity.this.uploadImage9();
                                            Glide.get((Context) ProfileActivity.this).clearMemory();
                                            break;
                                        case ERROR:
                                            System.out.println("err pic");
                                            ArrayList<String> buttons = ErrorMessageFormatter.buildButtonList(ProfileActivity.this, false, "تلاش مجدد");
                                            dialog.showButtonsDialog("متاسفانه تصویر بارگذاری نشد!", true, buttons);
                                            dialog.listener = new DialogMain.DialogButtonsClickListener() {
                                                @Override
                                                public void onButtonClick(int buttonClickedPosition, int count) {
                                                    if (buttonClickedPosition != 2){
                                                        return;
                                                    }else {
                                                        ProfileActivity.this.uploadImage8();
                                                    }
                                                }
                                            };
                                    }
                                }
                            }
            );
        } else {
            uploadImage9();
        }
    }

    /**
     * Sends image2File, the second identity picture at position 1, through
     * uploadIdentityCardSecondPic. Then it continues with uploadImage3.
     */
    private void uploadImage2() {
        if (image2File != null) {
            System.out.println("in setupUploadingPicture");
            AppRepository.Companion.getInstance().uploadIdentityCardSecondPic(image2File).observe(this, new Observer() {
                                @Override
                                public void onChanged(Object o) {
                                    switch (((Resourse) o).status) {
                                        case LOADING:
                                            dialog.showLoadingDialog(true);
                                            break;
                                        case SUCCESS:
                                            // Nulled before step 3 starts, so a restarted chain
                                            // skips this already-sent picture.
                                            image2File = null;
                                            ProfileActivity.this.uploadImage3();
                                            Glide.get((Context) ProfileActivity.this).clearMemory();
                                            break;
                                        case ERROR:
                                            System.out.println("err pic");
                                            ArrayList<String> buttons = ErrorMessageFormatter.buildButtonList(ProfileActivity.this, false, "تلاش مجدد");
                                            dialog.showButtonsDialog("متاسفانه تصویر بارگذاری نشد!", true, buttons);
                                            dialog.listener = new DialogMain.DialogButtonsClickListener() {
                                                @Override
                                                public void onButtonClick(int buttonClickedPosition, int count) {
                                                    if (buttonClickedPosition != 2){
                                                        return;
                                                    }else {
                                                        ProfileActivity.this.uploadImage2();
                                                    }
                                                }
                                            };
                                    }
                                }
                            }
            );
        } else {
            uploadImage3();
        }
    }

    /**
     * Sends image3File, position 2, through uploadStatusDuty. That is the same document
     * populateProfile reads as getPicidentifystatusduty. Then it continues with uploadImage4.
     */
    private void uploadImage3() {
        if (image3File != null) {
            System.out.println("in setupUploadingPicture");
            AppRepository.Companion.getInstance().uploadStatusDuty(image3File).observe(this, new Observer() {
                                @Override
                                public void onChanged(Object o) {
                                    switch (((Resourse) o).status) {
                                        case LOADING:
                                            dialog.showLoadingDialog(true);
                                            break;
                                        case SUCCESS:
                                            // Nulled before step 4 starts.
                                            image3File = null;
                                            ProfileActivity.this.uploadImage4();
                                            Glide.get((Context) ProfileActivity.this).clearMemory();
                                            break;
                                        case ERROR:
                                            System.out.println("err pic");
                                            ArrayList<String> buttons = ErrorMessageFormatter.buildButtonList(ProfileActivity.this, false, "تلاش مجدد");
                                            dialog.showButtonsDialog("متاسفانه تصویر بارگذاری نشد!", true, buttons);
                                            dialog.listener = new DialogMain.DialogButtonsClickListener() {
                                                @Override
                                                public void onButtonClick(int buttonClickedPosition, int count) {
                                                    if (buttonClickedPosition != 2){
                                                        return;
                                                    }else {
                                                        ProfileActivity.this.uploadImage3();
                                                    }
                                                }
                                            };
                                    }
                                }
                            }
            );
        } else {
            uploadImage4();
        }
    }

    /**
     * Sends image4File, position 3, through uploadBackgroundsStatus. Then it continues with
     * uploadImage5.
     */
    private void uploadImage4() {
        if (image4File != null) {
            System.out.println("in setupUploadingPicture");
            AppRepository.Companion.getInstance().uploadBackgroundsStatus(image4File).observe(this, new Observer() {
                                @Override
                                public void onChanged(Object o) {
                                    switch (((Resourse) o).status) {
                                        case LOADING:
                                            dialog.showLoadingDialog(true);
                                            break;
                                        case SUCCESS:
                                            // Nulled before step 5 starts.
                                            image4File = null;
                                            ProfileActivity.this.uploadImage5();
                                            Glide.get((Context) ProfileActivity.this).clearMemory();
                                            break;
                                        case ERROR:
                                            System.out.println("err pic");
                                            ArrayList<String> buttons = ErrorMessageFormatter.buildButtonList(ProfileActivity.this, false, "تلاش مجدد");
                                            dialog.showButtonsDialog("متاسفانه تصویر بارگذاری نشد!", true, buttons);
                                            dialog.listener = new DialogMain.DialogButtonsClickListener() {
                                                @Override
                                                public void onButtonClick(int buttonClickedPosition, int count) {
                                                    if (buttonClickedPosition != 2){
                                                        return;
                                                    }else {
                                                        ProfileActivity.this.uploadImage4();
                                                    }
                                                }
                                            };
                                    }
                                }
                            }
            );
        } else {
            uploadImage5();
        }
    }

    /**
     * Sends image5File, position 4, through uploadNationalCardFront. Then it continues with
     * uploadImage6.
     */
    private void uploadImage5() {
        if (image5File != null) {
            System.out.println("in setupUploadingPicture");
            AppRepository.Companion.getInstance().uploadNationalCardFront(image5File).observe(this, new Observer() {
                                @Override
                                public void onChanged(Object o) {
                                    switch (((Resourse) o).status) {
                                        case LOADING:
                                            dialog.showLoadingDialog(true);
                                            break;
                                        case SUCCESS:
                                            // Nulled before step 6 starts.
                                            image5File = null;
                                            ProfileActivity.this.uploadImage6();
                                            Glide.get((Context) ProfileActivity.this).clearMemory();
                                            break;
                                        case ERROR:
                                            System.out.println("err pic");
                                            ArrayList<String> buttons = ErrorMessageFormatter.buildButtonList(ProfileActivity.this, false, "تلاش مجدد");
                                            dialog.showButtonsDialog("متاسفانه تصویر بارگذاری نشد!", true, buttons);
                                            dialog.listener = new DialogMain.DialogButtonsClickListener() {
                                                @Override
                                                public void onButtonClick(int buttonClickedPosition, int count) {
                                                    if (buttonClickedPosition != 2){
                                                        return;
                                                    }else {
                                                        ProfileActivity.this.uploadImage5();
                                                    }
                                                }
                                            };
                                    }
                                }
                            }
            );
        } else {
            uploadImage6();
        }
    }

    /**
     * Sends image6File, position 5, through uploadNationalCardBack. Then it continues with
     * uploadImage7.
     */
    private void uploadImage6() {
        if (image6File != null) {
            System.out.println("in setupUploadingPicture");
            AppRepository.Companion.getInstance().uploadNationalCardBack(image6File).observe(this, new Observer() {
                                @Override
                                public void onChanged(Object o) {
                                    switch (((Resourse) o).status) {
                                        case LOADING:
                                            dialog.showLoadingDialog(true);
                                            break;
                                        case SUCCESS:
                                            // Nulled before step 7 starts.
                                            image6File = null;
                                            ProfileActivity.this.uploadImage7();
                                            Glide.get((Context) ProfileActivity.this).clearMemory();
                                            break;
                                        case ERROR:
                                            System.out.println("err pic");
                                            ArrayList<String> buttons = ErrorMessageFormatter.buildButtonList(ProfileActivity.this, false, "تلاش مجدد");
                                            dialog.showButtonsDialog("متاسفانه تصویر بارگذاری نشد!", true, buttons);
                                            dialog.listener = new DialogMain.DialogButtonsClickListener() {
                                                @Override
                                                public void onButtonClick(int buttonClickedPosition, int count) {
                                                    if (buttonClickedPosition != 2){
                                                        return;
                                                    }else {
                                                        ProfileActivity.this.uploadImage6();
                                                    }
                                                }
                                            };

                                    }
                                }
                            }
            );
        } else {
            uploadImage7();
        }
    }

    /**
     * Sends image7File, the picture of orderImage22 at position 6, through uploadProfilePhoto.
     * Then it continues with uploadImage8.
     */
    private void uploadImage7() {
        if (image7File != null) {
            System.out.println("in setupUploadingPicture");
            AppRepository.Companion.getInstance().uploadProfilePhoto(image7File).observe(this, new Observer() {
                @Override
                public void onChanged(Object o) {
                    switch (((Resourse) o).status) {
                        case LOADING:
                            dialog.showLoadingDialog(true);
                            break;
                        case SUCCESS:
                            // Nulled before step 8 starts.
                            image7File = null;
                            ProfileActivity.this.uploadImage8();
                            Glide.get((Context) ProfileActivity.this).clearMemory();
                            break;
                        case ERROR:
                            System.out.println("err pic");
                            ArrayList<String> buttons = ErrorMessageFormatter.buildButtonList(ProfileActivity.this, false, "تلاش مجدد");
                            dialog.showButtonsDialog("متاسفانه تصویر بارگذاری نشد!", true, buttons);
                            dialog.listener = new DialogMain.DialogButtonsClickListener() {
                                @Override
                                public void onButtonClick(int buttonClickedPosition, int count) {
                                    if (buttonClickedPosition != 2){
                                        return;
                                    }else {
                                        // Retrying repeats only step 7. The steps before it
                                        // already nulled their files on success, and a step whose
                                        // upload is still failing keeps its file.
                                        ProfileActivity.this.uploadImage7();
                                    }
                                }
                            };
                    }
                }
            }
            );
        } else {
            uploadImage8();
        }
    }

    /**
     * Builds and sends the edited profile, and closes the screen when the update succeeds. It is
     * reached at the end of the upload chain or from its own retry. It reads this.profile for
     * every field the screen does not edit, so it expects the profile load to have succeeded
     * first.
     */
    private void saveProfile() {
        // The check runs after the picture uploads. When it fails, those pictures stay uploaded
        // with their file fields null, and nothing else is sent.
        if (this.nameEdit.getText().toString().isEmpty() || this.lastNameEdit.getText().toString().isEmpty()) {
            Toast.makeText(ProfileActivity.this, "لطفا نام و نام خانوادگی خود را به صورت کامل وارد کنید", Toast.LENGTH_SHORT).show();
        } else {
            // The toggle maps to one of two fixed strings. The unchecked string is the same one
            // populateProfile compares against when deciding to check the toggle.
            if (marriageToggle.isChecked()) {
                this.maritalStatus = "متاهل";
            } else {
                this.maritalStatus = "مجرد";
            }
            // Pictures reach the server only through the uploadImageN calls; the picture names
            // and every field this screen doesn't edit are sent back as they were loaded.
            // lastDegreeEdit supplies the degree text: populateProfile fills it from
            // getLastEducationMadrak.
            Profile profile = new Profile(
                    this.profile.getProfilePhoto(),
                    this.nameEdit.getText().toString().trim(),
                    this.lastNameEdit.getText().toString().trim(),
                    this.birthdayEdit.getText().toString().trim(),
                    cityEdit.getText().toString().trim(),
                    this.nationalCodeEdit.getText().toString().trim(),
                    this.homePhoneEdit.getText().toString().trim(),
                    this.workPhoneEdit.getText().toString().trim(),
                    this.postalCodeEdit.getText().toString().trim(),
                    this.addressEdit.getText().toString().trim(),
                    this.lastDegreeEdit.getText().toString().trim(),
                    maritalStatus,
                    this.profile.getMobile(),
                    this.profile.getWorkExperiance(),
                    this.profile.getAboutSpecialty(),
                    this.profile.getPicidentifyCardnameFirst(),
                    this.profile.getPicidentifyCardnameSecond(),
                    this.profile.getPicidentifyCard(),
                    this.profile.getPicidentifyAdamSooePish(),
                    this.profile.getPicidentifyMadrakTah(),
                    this.profile.getPicidentifyMadrakFanni(),
                    this.profile.getPicidentifystatusduty(),
                    this.profile.getPersonalnationalcardbackpic(),
                    this.profile.getFidentifycheckout(),
                    this.profile.getSidentifycheckout(),
                    this.profile.getDutycheckout(),
                    this.profile.getAntecedentcheckout(),
                    this.profile.getBnationalcheckout(),
                    this.profile.getFnationalcheckout(),
                    this.profile.getShomarephostibani(),
                    this.profile.getAboutlink(),
                    this.profile.getKargozai(),
                    this.profile.getKargozarizamine(),
                    this.profile.getWeeks(),
                    this.profile.getOrders()
            );
            // The local Profile shadows the field and is only sent. this.profile keeps the values
            // from the last load even after a successful update.
            AppRepository.Companion.getInstance().updateProfileInfo(profile).observe(this, new Observer() {
                @Override
                public void onChanged(Object o) {
                    // An error shows a retry dialog. Position 2 calls saveProfile again, which
                    // rebuilds the Profile from the current field text rather than resending the
                    // old one.
                    switch (((Resourse) o).status) {
                        case ERROR:
                            ArrayList<String> buttons = ErrorMessageFormatter.buildButtonList(ProfileActivity.this, false, "تلاش مجدد");
                            dialog.showButtonsDialog("متاسفانه ارتباط به درستی بر قرار نشد!", true, buttons);
                            dialog.listener = new DialogMain.DialogButtonsClickListener() {
                                @Override
                                public void onButtonClick(int buttonClickedPosition, int count) {
                                    if (buttonClickedPosition != 2){
                                        return;
                                    }else {
                                        ProfileActivity.this.saveProfile();
                                    }
                                }
                            };
                        // LOADING shows nothing here. Any loading dialog visible now was opened by
                        // an upload step.
                        case LOADING:
                            break;
                        case SUCCESS:
                            // Hides any loading dialog left by the upload steps, then finish()
                            // returns to the previous screen.
                            dialog.showLoadingDialog(false);
                            ProfileActivity.this.finish();
                    }
                }
            });
        }
    }

    // 1-8: picked from gallery, 9-16: taken with the camera, 22: returned from the GPS settings
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A final copy of the Intent, read for the gallery Uri before the worker thread starts.
        final Intent finalData = data;

        switch (requestCode) {
            case 22:
                try {
                    // Code 22 starts the upload chain only when the result is RESULT_OK and
                    // Utils.isGpsEnabled reports true. Otherwise it shows the same toast for both
                    // failures.
                    if (resultCode == RESULT_OK) {
                        if (Utils.isGpsEnabled(this)) {
                            hideSaveButton();
                            // The upload chain goes through every picked picture and ends in
                            // one saveProfile call.
                            uploadImage1();
                        } else {
                            Toast.makeText(this, "بدون روشن کردن GPS امکان پایان کار وجود ندارد", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "بدون روشن کردن GPS امکان پایان کار وجود ندارد", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException is printed. Any other exception in this branch is
                    // dropped without a message.
                    e.printStackTrace();
                } catch (Exception e) {

                }
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                try {
                    // A canceled pick leaves the slot, its file field and its flag unchanged.
                    if (resultCode == Activity.RESULT_OK) {
                        // The Uri is read on the UI thread. The worker only decodes and writes.
                        Uri imageUri = finalData.getData();
                        // Decoding and writing a full-size picture run off the UI thread. Only the
                        // field assignment and the Glide load are posted back to it.
                        uploadThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Its own bitmap: a slot tap or another pick cannot replace or recycle it.
                                Bitmap currentBitmap = null;
                                try {
                                    switch (requestCode) {
                                        case 1:
                                            System.out.println(imageUri);
                                            // MediaStore.Images.Media.getBitmap decodes the whole
                                            // picture at full size before ImageSaver writes it.
                                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                            // Each slot has one fixed file name, so a new pick for
                                            // the same slot overwrites the previous file instead
                                            // of adding another.
                                            ImageSaver saver1 = new ImageSaver(ProfileActivity.this);
                                            saver1.setFileName("image1.jpg");
                                            saver1.setFolderName("images");
                                            saver1.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // imageNFile is assigned on the UI thread. The Glide
                                                    // load skips both the disk and memory caches, so an
                                                    // overwritten file with the same name shows its new
                                                    // content rather than a cached old image.
                                                    image1File = new File(getDir("images", MODE_PRIVATE).toString() + "/image1.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image1File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage1);
                                                }
                                            });
                                            // The flag is set on the worker thread right after the
                                            // UI work is posted. It can therefore become true a
                                            // moment before image1File is assigned.
                                            image1Set = true;
                                            break;
                                        case 2:
                                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                            ImageSaver saver2 = new ImageSaver(ProfileActivity.this);
                                            saver2.setFileName("image2.jpg");
                                            saver2.setFolderName("images");
                                            saver2.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image2File = new File(getDir("images", MODE_PRIVATE).toString() + "/image2.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image2File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage2);
                                                }
                                            });
                                            image2Set = true;
                                            break;
                                        case 3:
                                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                            ImageSaver saver3 = new ImageSaver(ProfileActivity.this);
                                            saver3.setFileName("image3.jpg");
                                            saver3.setFolderName("images");
                                            saver3.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image3File = new File(getDir("images", MODE_PRIVATE).toString() + "/image3.jpg");
                                                    // Slot 3 is decoded at an override of 300, where
                                                    // every other slot in this switch uses 50.
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image3File)
                                                            .override(300)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage3);
                                                }
                                            });
                                            image3Set = true;
                                            break;
                                        case 4:
                                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                            ImageSaver saver4 = new ImageSaver(ProfileActivity.this);
                                            saver4.setFileName("image4.jpg");
                                            saver4.setFolderName("images");
                                            saver4.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image4File = new File(getDir("images", MODE_PRIVATE).toString() + "/image4.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image4File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage4);
                                                }
                                            });
                                            image4Set = true;
                                            break;
                                        case 5:
                                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                            ImageSaver saver5 = new ImageSaver(ProfileActivity.this);
                                            saver5.setFileName("image5.jpg");
                                            saver5.setFolderName("images");
                                            saver5.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image5File = new File(getDir("images", MODE_PRIVATE).toString() + "/image5.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image5File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage5);
                                                }
                                            });
                                            image5Set = true;
                                            break;
                                        case 6:
                                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                            ImageSaver saver6 = new ImageSaver(ProfileActivity.this);
                                            saver6.setFileName("image6.jpg");
                                            saver6.setFolderName("images");
                                            saver6.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image6File = new File(getDir("images", MODE_PRIVATE).toString() + "/image6.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image6File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage6);
                                                }
                                            });
                                            image6Set = true;
                                            break;
                                        case 7:
                                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                            ImageSaver saver7 = new ImageSaver(ProfileActivity.this);
                                            saver7.setFileName("image7.jpg");
                                            saver7.setFolderName("images");
                                            saver7.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image7File = new File(getDir("images", MODE_PRIVATE).toString() + "/image7.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image7File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage22);
                                                }
                                            });
                                            image7Set = true;
                                            break;
                                        case 8:
                                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                            ImageSaver saver8 = new ImageSaver(ProfileActivity.this);
                                            saver8.setFileName("image8.jpg");
                                            saver8.setFolderName("images");
                                            saver8.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image8File = new File(getDir("images", MODE_PRIVATE).toString() + "/image8.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image8File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage22Second);
                                                    // Only gallery code 8 also calls hideSaveButton
                                                    // after its thumbnail is set.
                                                    hideSaveButton();
                                                }
                                            });
                                            image8Set = true;
                                            break;
                                        case 9:
                                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                            ImageSaver saver = new ImageSaver(ProfileActivity.this);
                                            saver.setFileName("image9.jpg");
                                            saver.setFolderName("images");
                                            saver.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image9File = new File(getDir("images", MODE_PRIVATE).toString() + "/image9.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image9File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage9);
                                                }
                                            });
                                            break;
                                    }
                                    // Recycling frees the local bitmap's pixels once the file is
                                    // written. The thumbnails are loaded from the file, so they do
                                    // not use this bitmap.
                                    currentBitmap.recycle();
                                    currentBitmap = null;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {

                                }
                            }
                        });
                        uploadThread.start();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                // A canceled camera result changes nothing, including tempFile.
                if (resultCode == Activity.RESULT_OK) {
                    try {

                        // The camera writes to Utils.lastImagePath. If no file exists there, no
                        // worker starts and the slot stays unchanged.
                        tempFile = new File(Utils.lastImagePath);

                        if (tempFile.exists()) {
                            uploadThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Its own bitmap: a slot tap or another pick cannot replace or recycle it.
                                    Bitmap currentBitmap = null;
                                    try {
                                    switch (requestCode) {
                                        case 9:
                                            // BitmapFactory.decodeFile decodes the camera file at
                                            // full size from the same path that tempFile checked.
                                            currentBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);
                                            ImageSaver saver1 = new ImageSaver(ProfileActivity.this);
                                            // The setters chain here, so setFileName returns the
                                            // saver itself. The file name and folder match the
                                            // gallery branch for the same slot.
                                            saver1.setFileName("image1.jpg").setFolderName("images");
                                            saver1.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The same file and field as gallery code 1. A
                                                    // camera shot and a gallery pick for one slot
                                                    // overwrite each other.
                                                    image1File = new File(getDir("images", MODE_PRIVATE).toString() + "/image1.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image1File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage1);
                                                }
                                            });
                                            // Set on the worker after posting, as in the gallery
                                            // branch.
                                            image1Set = true;
                                            break;
                                        case 10:
                                            // Camera code 10 writes image2.jpg for position 1.
                                            currentBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);
                                            ImageSaver saver2 = new ImageSaver(ProfileActivity.this);
                                            saver2.setFileName("image2.jpg").setFolderName("images");
                                            saver2.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image2File = new File(getDir("images", MODE_PRIVATE).toString() + "/image2.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image2File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage2);
                                                }
                                            });
                                            image2Set = true;
                                            break;
                                        case 11:
                                            // Camera code 11 writes image3.jpg for position 2. Its
                                            // thumbnail uses 50 here, where the gallery branch
                                            // uses 300.
                                            currentBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);
                                            ImageSaver saver3 = new ImageSaver(ProfileActivity.this);
                                            saver3.setFileName("image3.jpg").setFolderName("images");
                                            saver3.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image3File = new File(getDir("images", MODE_PRIVATE).toString() + "/image3.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image3File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage3);
                                                }
                                            });
                                            image3Set = true;
                                            break;
                                        case 12:
                                            // Camera code 12 writes image4.jpg for position 3.
                                            currentBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);
                                            ImageSaver saver4 = new ImageSaver(ProfileActivity.this);
                                            saver4.setFileName("image4.jpg").setFolderName("images");
                                            saver4.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image4File = new File(getDir("images", MODE_PRIVATE).toString() + "/image4.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image4File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage4);
                                                }
                                            });
                                            image4Set = true;
                                            break;
                                        case 13:
                                            // Camera code 13 writes image5.jpg for position 4.
                                            currentBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);
                                            ImageSaver saver5 = new ImageSaver(ProfileActivity.this);
                                            saver5.setFileName("image5.jpg").setFolderName("images");
                                            saver5.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image5File = new File(getDir("images", MODE_PRIVATE).toString() + "/image5.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image5File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage5);
                                                }
                                            });
                                            image5Set = true;
                                            break;
                                        case 14:
                                            // Camera code 14 writes image6.jpg for position 5.
                                            currentBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);
                                            ImageSaver saver6 = new ImageSaver(ProfileActivity.this);
                                            saver6.setFileName("image6.jpg").setFolderName("images");
                                            saver6.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image6File = new File(getDir("images", MODE_PRIVATE).toString() + "/image6.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image6File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage6);
                                                }
                                            });
                                            image6Set = true;
                                            break;
                                        case 15:
                                            // Camera code 15 writes image7.jpg and shows it in
                                            // orderImage22, position 6.
                                            currentBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);
                                            ImageSaver saver7 = new ImageSaver(ProfileActivity.this);
                                            saver7.setFileName("image7.jpg").setFolderName("images");
                                            saver7.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image7File = new File(getDir("images", MODE_PRIVATE).toString() + "/image7.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image7File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage22);
                                                }
                                            });
                                            image7Set = true;
                                            break;
                                        case 16:
                                            // Camera code 16 writes image8.jpg and shows it in
                                            // orderImage22Second, position 7.
                                            currentBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);
                                            ImageSaver saver8 = new ImageSaver(ProfileActivity.this);
                                            saver8.setFileName("image8.jpg").setFolderName("images");
                                            saver8.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image8File = new File(getDir("images", MODE_PRIVATE).toString() + "/image8.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image8File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage22Second);
                                                }
                                            });
                                            image8Set = true;
                                            break;
                                        case 17:
                                            currentBitmap = BitmapFactory.decodeFile(Utils.lastImagePath);
                                            ImageSaver saver9 = new ImageSaver(ProfileActivity.this);
                                            saver9.setFileName("image9.jpg").setFolderName("images");
                                            saver9.saveBitmap(currentBitmap);
                                            ProfileActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    image9File = new File(getDir("images", MODE_PRIVATE).toString() + "/image9.jpg");
                                                    Glide.with(ProfileActivity.this)
                                                            .load(image9File)
                                                            .override(50)
                                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                            .skipMemoryCache(true)
                                                            .into(orderImage9);
                                                }
                                            });
                                            break;

                                    }
                                    // Cleared by the worker only after the switch. A second camera
                                    // result handled before this point replaces the field first.
                                    tempFile = null;
                                    currentBitmap.recycle();
                                    currentBitmap = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            uploadThread.start();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {

                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The save button's visibility is the only test. A hidden button means leave without
        // asking, and a visible one means prompt first.
        if (saveButton.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        } else {
            ArrayList<String> buttons = new ArrayList<>();
            buttons.add("بلی");
            buttons.add("خیر");
            // The question dialog uses its own two labels instead of ErrorMessageFormatter's list.
            // Its listener is assigned right after it is shown.
            dialog.showButtonsDialog("تغییرات اعمال شده ذخیره گردند؟", false, buttons);
            dialog.listener = new DialogMain.DialogButtonsClickListener() {
                @Override
                public void onButtonClick(int buttonClickedPosition, int count) {
                    switch (buttonClickedPosition) {
                        case 1:
                            // Position 1 runs the same upload chain as the save button, which
                            // ends in saveProfile. Position 3 closes without saving. Any other
                            // position leaves the screen open with its edits.
                            ProfileActivity.this.uploadImage1();
                            break;
                        case 3:
                            ProfileActivity.this.finish();
                            break;
                    }
                }
            };
        }
    }

    // Accessors for the ProfileActivity$N listeners and ErrorMessageFormatter.
    public static DialogMain getDialog(ProfileActivity a) { return a.dialog; }
    /**
     * Returns the last loaded profile. It is null until the first successful load.
     */
    static Profile getProfile(ProfileActivity a) { return a.profile; }
    static void setProfile(ProfileActivity a, Profile p) { a.profile = p; }
    /**
     * Runs populateProfile again on the given profile. pendingCount keeps counting down from the
     * previous call's value.
     */
    static void populateFromProfile(ProfileActivity a, Profile p) { a.populateProfile(p); }
    /**
     * Each call appends the five degree levels again and resets the adapter.
     */
    static void setupSpinner(ProfileActivity a) { a.setupSpinner(); }
    static TextView getCityLabel(ProfileActivity a) { return a.cityLabel; }
    static String getSelectedCity(ProfileActivity a) { return a.selectedCity; }
    static void setSelectedCity(ProfileActivity a, String s) { a.selectedCity = s; }
    static EditText getActiveEditText(ProfileActivity a) { return a.activeEditText; }
    static void setActiveEditText(ProfileActivity a, EditText e) { a.activeEditText = e; }
    static void setPersonalEditing(ProfileActivity a, boolean b) { a.personalEditing = b; }
    static void setContactEditing(ProfileActivity a, boolean b) { a.contactEditing = b; }
    static void setMadarekFlag(ProfileActivity a, boolean b) { a.madarekFlag = b; }
    static Button getSaveButton(ProfileActivity a) { return a.saveButton; }
    static ImageButton getBackButton(ProfileActivity a) { return a.backButton; }
    static ImageButton getEditPersonalButton(ProfileActivity a) { return a.editPersonalButton; }
    static ImageButton getEditContactButton(ProfileActivity a) { return a.editContactButton; }
    static ImageButton getEditMadarekButton(ProfileActivity a) { return a.editMadarekButton; }
    static EditText getNameEdit(ProfileActivity a) { return a.nameEdit; }
    static EditText getLastNameEdit(ProfileActivity a) { return a.lastNameEdit; }
    static EditText getNationalCodeEdit(ProfileActivity a) { return a.nationalCodeEdit; }
    static EditText getBirthdayEdit(ProfileActivity a) { return a.birthdayEdit; }
    static EditText getLastDegreeEdit(ProfileActivity a) { return a.lastDegreeEdit; }
    static EditText getHomePhoneEdit(ProfileActivity a) { return a.homePhoneEdit; }
    static EditText getWorkPhoneEdit(ProfileActivity a) { return a.workPhoneEdit; }
    static EditText getCityEdit(ProfileActivity a) { return a.cityEdit; }
    static EditText getPostalCodeEdit(ProfileActivity a) { return a.postalCodeEdit; }
    static EditText getAddressEdit(ProfileActivity a) { return a.addressEdit; }
    static ToggleButton getMarriageToggle(ProfileActivity a) { return a.marriageToggle; }
    static ImageView getOrderImage1(ProfileActivity a) { return a.orderImage1; }
    static ImageView getOrderImage2(ProfileActivity a) { return a.orderImage2; }
    static ImageView getOrderImage3(ProfileActivity a) { return a.orderImage3; }
    static ImageView getOrderImage4(ProfileActivity a) { return a.orderImage4; }
    static ImageView getOrderImage5(ProfileActivity a) { return a.orderImage5; }
    static ImageView getOrderImage6(ProfileActivity a) { return a.orderImage6; }
    static ImageView getOrderImage20(ProfileActivity a) { return a.orderImage20; }
    static ImageView getOrderImage21(ProfileActivity a) { return a.orderImage21; }
    static ImageView getOrderImage23(ProfileActivity a) { return a.orderImage23; }
    static ImageView getOrderImage24(ProfileActivity a) { return a.orderImage24; }
    static ImageView getOrderImage25(ProfileActivity a) { return a.orderImage25; }
    static ImageView getOrderImage26(ProfileActivity a) { return a.orderImage26; }
    /**
     * Usually null. It holds a bitmap only after Glide's listener has stored the profile photo,
     * and until a slot tap clears it.
     */
    static Bitmap getCurrentBitmap(ProfileActivity a) { return a.currentBitmap; }
    static void setCurrentBitmap(ProfileActivity a, Bitmap b) { a.currentBitmap = b; }
    static boolean isImage7Set(ProfileActivity a) { return a.image7Set; }
    static boolean isImage8Set(ProfileActivity a) { return a.image8Set; }
    /**
     * Also replaces dialog.listener with the photo handler, so any button dialog still on screen
     * stops reaching its own handler.
     */
    static void showPhotoDialog(ProfileActivity a, int position, Bitmap image) { a.invokeShowPhotoDialog(position, image); }
    /**
     * Runs the photo dialog actions directly with a button and dialog position. For example,
     * button 2 with position 6 opens the gallery with code 7.
     */
    static void invokeHandlePhotoAction(ProfileActivity a, int button, int position) { a.handlePhotoDialogButton(button, position); }
    /**
     * Starts the whole chain. The later invokeUploadImageN entries start midway, so uploads
     * waiting in the steps before them are not sent.
     */
    static void invokeUploadImage1(ProfileActivity a) { a.uploadImage1(); }
    static void invokeUploadImage2(ProfileActivity a) { a.uploadImage2(); }
    static void invokeUploadImage3(ProfileActivity a) { a.uploadImage3(); }
    static void invokeUploadImage4(ProfileActivity a) { a.uploadImage4(); }
    static void invokeUploadImage5(ProfileActivity a) { a.uploadImage5(); }
    static void invokeUploadImage6(ProfileActivity a) { a.uploadImage6(); }
    static void invokeUploadImage7(ProfileActivity a) { a.uploadImage7(); }
    static void invokeUploadImage8(ProfileActivity a) { a.uploadImage8(); }
    /**
     * Runs only the last step. It sends image9File if set and then saveProfile.
     */
    static void invokeUploadImage9(ProfileActivity a) { a.uploadImage9(); }
}
