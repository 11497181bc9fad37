/*
 * Shows one order fetched by the id passed in the launching intent, then picks one of three
 * layouts from the order's canoffer value. For "1" the user picks one of the order's own times, or
 * a custom day plus time window, and submits an offer. For "2" the offer already sent is fetched
 * and shown. Any other value marks the order as closed to offers. The choice is kept in the
 * selectedTime and selectedDate fields, which several radio and spinner listeners write and
 * sendOffer reads.
 */
package com.dradezo.charsooworker.view.activity;

import app.common.util.errors.ErrorMessageFormatter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.marcinmoskala.arcseekbar.ProgressListener;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.GOImage;
import com.dradezo.charsooworker.data.model.Offer;
import com.dradezo.charsooworker.data.model.Order;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.ResponseMessage;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.util.Utils;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class ErsalPishActivity extends AppCompatActivity {

  public ArcSeekBar discountSeekBar;
  public TextView discountText;
  public EditText priceEdit;
  public EditText descEdit;
  /**
   * Read from the "order" intent extra in onCreate and used as the key for getOfferOrder,
   * offerOrder and getOffer, so it must be set before showOrder or sendOffer runs.
   */
  public String orderId;
  public RadioGroup dateGroup;
  public RadioGroup timeGroup;
  public RadioButton timeButton8;
  public RadioButton timeButton12;
  public RadioButton timeButton16;
  public RadioButton timeButton20;
  /**
   * Used only by sendOffer, to show the loading dialog while the request is LOADING and hide it on
   * SUCCESS or ERROR.
   */
  public DialogMain dialog;
  /**
   * Captured once in onCreate, so updateTimeAvailability judges today's windows by the hour the
   * screen opened, not by the current hour.
   */
  public int currentHour;
  public Spinner dateSpinner;
  /**
   * Starts empty so the send check refuses to submit until a day or an order time has been chosen,
   * and every change of choice resets it to empty before filling it again.
   */
  public String selectedTime = "";
  /**
   * Starts empty for the same reason. It is cleared on a day change and filled by the time-window
   * group or by an order-time radio.
   */
  public String selectedDate = "";
  public Button sendButton;

  @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ersal_pish);

        // May be null if the extra is missing, and it is then passed to the repository calls
        // unchanged.
        orderId = getIntent().getStringExtra("order");

        System.out.println("id is" + orderId);
        dialog = new DialogMain(this);
        descEdit=findViewById(R.id.ersalpAC_offerdesc_edt);
        sendButton=findViewById(R.id.ersalpAC_offer_btn);

        dateGroup=findViewById(R.id.ersalpAC_choosedatetime_rdgp);
        timeGroup=findViewById(R.id.ersalpAC_choosetime_rdgp);

        dateSpinner=findViewById(R.id.ersalpAC_choosedate_spinner);

        discountSeekBar = findViewById(R.id.arcSeekBar);
        discountText=findViewById(R.id.ersalpishAC_darsadetakhfif_txt);
        priceEdit=findViewById(R.id.ersalpAC_offerprice_edt);
        // The price field shows thousands separators, so the send handler strips commas before
        // using the text as the amount.
        Utils.addThousandsSeparator(priceEdit);
        timeButton8=findViewById(R.id.ersalpAC_choosetime_8_rdbtn);
        timeButton12=findViewById(R.id.ersalpAC_choosetime_12_rdbtn);
        timeButton16=findViewById(R.id.ersalpAC_choosetime_16_rdbtn);
        timeButton20=findViewById(R.id.ersalpAC_choosetime_20_rdbtn);
    // Hour from 0 to 23 in the device's default time zone.
    currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        ImageButton imageButton = findViewById(R.id.ersalpAC_toolbar_back_imgbtn);;
    imageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

        // Validates in a fixed order: the date and time choice first, then a non-empty price, and
        // only when both pass is sendOffer called. The description may be empty.
        sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String desc =  descEdit.getText().toString().trim();
        // Removing the separators turns input such as "150,000" into "150000". Only commas are
        // stripped, so any other characters reach the server as typed.
        String price =  priceEdit.getText().toString().trim().replace(",", "");

        // Both selections have to be set to pass. Note that selectedTime holds the spinner day
        // index or a fixed code, and selectedDate holds the time-window label or the order's time.
        if(selectedTime.isEmpty() || selectedDate.isEmpty()){
          Toast.makeText(ErsalPishActivity.this, "لطفا تاریخ یا زمان پیشنهادی خود را انتخاب کنید", Toast.LENGTH_SHORT).show();
        }else if (price.isEmpty()){
          Toast.makeText(ErsalPishActivity.this, "مبلغ پیشنهادی خود را وارد نمایید", Toast.LENGTH_SHORT).show();
        }else{
                  System.out.println(desc +"  -  "+price+"  "+selectedTime+" - "+selectedDate);
                    sendOffer(price,desc);
        }
                    }
    });

    // Maps the arc position to a displayed discount percent in steps of 5. The text is only shown
    // and is not read anywhere in this class.
    discountSeekBar.setOnProgressChangedListener(new ProgressListener() {
      @Override public void invoke(int value) {
        // Integer division puts each band of 25 positions into one case. For example, 60/25 = 2
        // shows "10" and 99/25 = 3 shows "15", while 100/25 = 4 shows "20". The default case
        // covers 125 and above, and Java's truncation sends small negative values to case 0.
        switch (value / 25) {
          case 0:
            discountText.setText("0");
                        break;
          case 1:
            discountText.setText("5");
                        break;
          case 2:
            discountText.setText("10");
                        break;
          case 3:
            discountText.setText("15");
                        break;
          case 4:
            discountText.setText("20");
                        break;
          default:
            discountText.setText("25");
                        break;
                }
            }
    });


        String loginParam= orderId;
    // Loads the order once the screen opens. Only LOADING and SUCCESS are handled, so any other
    // status leaves the screen without order details.
    AppRepository.Companion.getInstance().getOfferOrder(loginParam).observe(this, new Observer() {
      @Override
      public void onChanged(@Nullable Object o) {
        Resourse resourse = (Resourse) o;

        switch (resourse.status) {

          case LOADING:

            break;

          case SUCCESS:

            // A SUCCESS with null data shows nothing, so the form stays in its layout state.
            if (resourse.data != null) {
              Order req = (Order) resourse.data;
              showOrder(req);

            }
            break;
        }
      }
    });




  }///End of onCreate
  /**
   * Sends the offer with the amount already stripped of separators. The two selection fields go to
   * the repository in the order time, then date, matching offerOrder's parameter order.
   */
  public final void sendOffer(String amount,String desc) {
    String orderID = orderId;

    String offerDate=selectedDate;
    String offerTime=selectedTime;

    // Observes the request's LiveData for this activity's lifecycle. Each status update toggles
    // the shared loading dialog.
    AppRepository.Companion.getInstance().offerOrder(orderID, amount, desc, offerTime, offerDate).observe(this, new Observer() {
      @Override
      public void onChanged(@Nullable Object o) {
        Resourse resourse = (Resourse) o;

        switch (resourse.status) {

          case LOADING:
          dialog.showLoadingDialog(true);
            break;

          case SUCCESS:
           dialog.showLoadingDialog(false);
            if (resourse.data != null) {
              ResponseMessage res = (ResponseMessage) resourse.data;
              // A SUCCESS status only means a reply arrived. The reply's own code decides the
              // outcome: 200 shows a success toast and closes the screen, and any other code is
              // passed to ErrorMessageFormatter.showError for display.
              if(res.getCode()==200){
              Toast.makeText(ErsalPishActivity.this, "پیشنهاد با موفقیت ثبت گردید", Toast.LENGTH_LONG).show();
              finish();
              }else{
                ErrorMessageFormatter.showError((ResponseMessage) resourse.data,ErsalPishActivity.this,0);
              }

            }
            break;
          case ERROR:
            // An ERROR hides the dialog and says so; the form keeps its input.
            dialog.showLoadingDialog(false);
            Toast.makeText(ErsalPishActivity.this, "لطفا در زمانی دیگر مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
            break;
        }
      }
    });
  }
  /**
   * Fills the order details, shows up to three customer pictures, and then branches on canoffer.
   * In the "1" branch it also builds the date radios and the day spinner and wires their
   * listeners, so each SUCCESS delivery of the order repeats that setup.
   */
  public void showOrder(Order order){
    TextView title=findViewById(R.id.ersalpAC_orderdetail_title_txt);
    TextView uniquCode=findViewById(R.id.ersalpAC_orderuniquecode_txt);
    TextView desc=findViewById(R.id.ersalpAC_orderdesc_txt);
    TextView date1=findViewById(R.id.data1);
    TextView des=findViewById(R.id.des);
    des.setText(order.getDesc());
    date1.setText(order.getDate1());
    TextView titlepishnahad=findViewById(R.id.ersalpAC_orderdesc_title_txt);
    titlepishnahad.setText(order.getOrdername());
    TextView date=findViewById(R.id.data);
    TextView address=findViewById(R.id.ersalpAC_orderdate_txt);
    desc.setText(order.getDesc());
    TextView time=findViewById(R.id.ersalpAC_ordertime_txt);
    TextView serviceTxt=findViewById(R.id.ersalpAC_orderaddress_txt);
    TextView orderStatus =findViewById(R.id.ersalpAC_offerstatus_txt);
    // A null image list skips the picture box entirely, so it keeps its layout visibility.
    if (order.getImages() != null) {

      List<GOImage> mGalleryList = order.getImages();

      LinearLayout ers_UploadedPicBox = findViewById(R.id.ersalpAC_uploadedpicbox_lnlyt);
      ImageView ers_UploadedPic1 = findViewById(R.id.ersalpAC_uploadedpic1_img);
      ImageView ers_UploadedPic2 = findViewById(R.id.ersalpAC_uploadedpic2_img);
      ImageView ers_UploadedPic3 = findViewById(R.id.ersalpAC_uploadedpic3_img);

      // Counts the pictures already placed and fills the three image views in order. Any picture
      // after the third also lands in the third view, so the last one shown there is the last
      // matching picture in the list.
      int loadedUploadedPic = 0;
      for (int i = 0; i < mGalleryList.size(); i++) {
        final GOImage image = mGalleryList.get(i);
        // Images of type "pp" are skipped, and of the rest only type "cp" is shown.
        if (!ErrorMessageFormatter.hasPicType(image, "pp")) {

          if (ErrorMessageFormatter.hasPicType(image, "cp")) {

            // The picture box is made visible only with the first matching picture, so an order
            // with no "cp" images keeps it in its layout state.
            if (loadedUploadedPic == 0) {
              ers_UploadedPicBox.setVisibility(View.VISIBLE);
              ++loadedUploadedPic;
              Glide.with(ErsalPishActivity.this)
                .load(getString(R.string.uploads_url) + image.getLink())
                .into(ers_UploadedPic1);
              ers_UploadedPic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // A tap reloads the same image as a Bitmap at the original size, since
                  // Integer.MIN_VALUE is Glide's original-size marker, and opens it full screen
                  // once it is ready.
                  RequestBuilder<Bitmap> builder = Glide.with(ErsalPishActivity.this).asBitmap();
                  ErrorMessageFormatter.loadImageLink(image, new StringBuilder(getString(R.string.uploads_url)), builder)
                    .apply(((RequestOptions) ErrorMessageFormatter.requestOptions()).override(Integer.MIN_VALUE))
                    .into(new CustomTarget<Bitmap>() {
                      @Override
                      public void onResourceReady(@NonNull Bitmap bm, @Nullable Transition<? super Bitmap> transition) {
                        Utils.showFullscreenImage(ErsalPishActivity.this, bm);
                      }

                      @Override
                      public void onLoadCleared(@Nullable Drawable placeholder) {

                      }
                    });
                }
              });

            } else if (loadedUploadedPic == 1) {
              // Second matching picture, wired the same way as the first but into the second view.
              ++loadedUploadedPic;
              Glide.with(ErsalPishActivity.this)
                .load(getString(R.string.uploads_url) + image.getLink())
                .into(ers_UploadedPic2);
              ers_UploadedPic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  RequestBuilder<Bitmap> builder = Glide.with(ErsalPishActivity.this).asBitmap();
                  ErrorMessageFormatter.loadImageLink(image, new StringBuilder(getString(R.string.uploads_url)), builder)
                    .apply(((RequestOptions) ErrorMessageFormatter.requestOptions()).override(Integer.MIN_VALUE))
                    .into(new CustomTarget<Bitmap>() {
                      @Override
                      public void onResourceReady(@NonNull Bitmap bm, @Nullable Transition<? super Bitmap> transition) {
                        Utils.showFullscreenImage(ErsalPishActivity.this, bm);
                      }

                      @Override
                      public void onLoadCleared(@Nullable Drawable placeholder) {

                      }
                    });
                }
              });

            } else {
              // Third and any later matching picture, wired into the third view.
              ++loadedUploadedPic;
              Glide.with(ErsalPishActivity.this)
                .load(getString(R.string.uploads_url) + image.getLink())
                .into(ers_UploadedPic3);
              ers_UploadedPic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  RequestBuilder<Bitmap> builder = Glide.with(ErsalPishActivity.this).asBitmap();
                  ErrorMessageFormatter.loadImageLink(image, new StringBuilder(getString(R.string.uploads_url)), builder)
                    .apply(((RequestOptions) ErrorMessageFormatter.requestOptions()).override(Integer.MIN_VALUE))
                    .into(new CustomTarget<Bitmap>() {
                      @Override
                      public void onResourceReady(@NonNull Bitmap bm, @Nullable Transition<? super Bitmap> transition) {
                        Utils.showFullscreenImage(ErsalPishActivity.this, bm);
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


      }

    }
    title.setText(order.getOrdername());
    uniquCode.setText(order.getUniqueCode());
    // The date1 text is read as a Gregorian date: characters 0–3 are the year, 5–6 the month and
    // 8–9 the day. It is converted with toJalali into a year-month-day array and formatted with
    // the pattern "l j F Y".
    try {
      PersianDate pdate = new PersianDate();
      int[] g = pdate.toJalali(Integer.parseInt(order.getDate1().substring(0, 4)), Integer.parseInt(order.getDate1().substring(5, 7)), Integer.parseInt(order.getDate1().substring(8, 10)));
      pdate.setShYear(g[0]);
      pdate.setShMonth(g[1]);
      pdate.setShDay(g[2]);
      PersianDateFormat pdformater1 = new PersianDateFormat("l j F Y");
      String date2 = pdformater1.format(pdate);
      address.setText(date2);

    }catch (Exception ex){

    }

    time.setText(order.getTime1());
    serviceTxt.setText(order.getAddress());



    // "1" means the order accepts offers. It shows the status in green and swaps in the offer
    // form: the description input and its label and the price input box are hidden, and the order,
    // date and price summary cards and the send button are shown.
    if(order.getCanoffer().equals("1")){
        orderStatus.setText("اماده دریافت پیشنهاد");
        orderStatus.setBackgroundColor(Color.parseColor("#439647"));


      CardView pricebox=findViewById(R.id.ersalpAC_offerpricebox_crdvw);
      CardView orderbox=findViewById(R.id.ersalpAC_orderbox_crdvw);
      CardView datebox=findViewById(R.id.ersalpAC_datebox_crdvw);
      CardView pricebox2=findViewById(R.id.ersalpAC_pricebox_crdvw);
      TextView offerDescLabel =findViewById(R.id.textView80);
    TextView title2=findViewById(R.id.ersalpAC_offerdesc_edt);
    title2.setVisibility(View.GONE);
      offerDescLabel.setVisibility(View.GONE);
      pricebox.setVisibility(View.GONE);
      orderbox.setVisibility(View.VISIBLE);
      datebox.setVisibility(View.VISIBLE);
      pricebox2.setVisibility(View.VISIBLE);
      sendButton.setVisibility(View.VISIBLE);
      TextView ordertitle= findViewById(R.id.ersalpAC_orderdesc_title_txt);;
      TextView offersevicetitle= findViewById(R.id.ersalpAC_offer_servicetitle_txt);
      TextView offerprice= findViewById(R.id.ersalpAC_offerprice_txt);
      TextView orderdesc=findViewById(R.id.ersalpAC_orderdesc_txt);
      TextView offerprice2=findViewById(R.id.ersalpAC_offer_price_txt);
      TextView servicesdesc=findViewById(R.id.ersalpAC_servicedesc_txt);

      ordertitle.setText(order.getOrdername());
      offersevicetitle.setText(order.getOrdername());
      // The fee line is chosen by length. For example, an offerprice of "5000" is formatted into
      // the fee sentence, while null or a one-character value such as "0" shows the free-of-charge
      // sentence.
      if(order.getOfferprice()!=null&&order.getOfferprice().length()>1){
        offerprice.setText("کارمزد ثبت قیمت پیشنهادی برای سفارش " + Utils.formatNumber(order.getOfferprice()) + " تومان است");

      }else{
        offerprice.setText("کارمزد ثبت قیمت پیشنهادی برای سفارش رایگان می باشد");

      }


      orderdesc.setText(order.getDesc());
      // The service price is only set when present, so a null value leaves the view's layout text.
      if(order.getService_price()!=null)
      offerprice2.setText(Utils.formatNumber(order.getService_price()));
      servicesdesc.setText(order.getService_desc());


    // Adds the order's own dates as radio ids 1 and 2. The custom choice is added afterwards as id 3, and
    // dateGroup's listener switches on these same ids.
    if(order.getDate1()!=null)
      addTimeOption(order.getDate1(),order.getTime1(),1,false);
    if(order.getDate2()!=null&&!order.getDate2().isEmpty())
      addTimeOption(order.getDate2(),order.getTime2(),2,false);

    // The custom choice is added last as id 3, with edit true. That gives it the listener that
    // reveals the day spinner and time group, and leaves its label text as passed.
    addTimeOption("انتخاب زمان سفارشی","",3,true);


    // Picking an order time stores a fixed code in selectedTime ("11" for the first time, "12" for
    // the second) and the order's matching time text in selectedDate.
    dateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int i) {
        try {
          // The cases match the ids given to addTimeOption (1, 2 and 3), and id 3
          // does its own clearing in its checked listener.
          switch (i) {
            case 1:
              selectedTime = "11";
              selectedDate = order.getTime1();
              break;
            case 2:
              selectedTime = "12";
              selectedDate = order.getTime2();
              break;
            case 3:
              break;

          }
          System.out.println(i + " is Checked");
        }catch (Exception ex){

        }
      }
    });

        // Builds labels for today and the next six days from PersianDate: the first three get a
        // relative prefix, and each label holds the weekday name and the day and month. A hint
        // text is appended as an eighth item.
        List<String> days = new ArrayList<>();
            for (int i=0; i < 7 ; i++){
                // A fresh date per iteration plus i days, so index i in the list is i days from
                // today. The spinner position is later sent as that offset.
                PersianDate pdate1 = new PersianDate();
                pdate1.addDay(i);
                PersianDateFormat pdformater = new PersianDateFormat("l");
                PersianDateFormat pdformater1 = new PersianDateFormat("d F");

                if (i==0){
                    days.add("امروز "+pdformater.format(pdate1)+" ( "+pdformater1.format(pdate1)+" ) ");
                }
                else if (i==1){
                    days.add("فردا "+pdformater.format(pdate1)+" ( "+pdformater1.format(pdate1)+" ) ");

                }
                else if (i==2){
                    days.add("پس فردا "+pdformater.format(pdate1)+" ( "+pdformater1.format(pdate1)+" ) ");
                }
                else {
                    days.add(pdformater.format(pdate1)+" ( "+pdformater1.format(pdate1)+" ) ");
                }
            }
            // The hint must stay the last item, because the adapter hides the last entry from the
            // dropdown count and the selection checks rely on that position.
            days.add("لطفا تاریخ را انتخاب کنید");


        // With seven days plus the hint, the underlying list has 8 items and getCount reports 7.
        // The dropdown lists positions 0–6, and position 7, the hint, can only be set in code.
        final ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(ErsalPishActivity.this,
          android.R.layout.simple_spinner_dropdown_item,days){
            @Override
            public int getCount() {
                return super.getCount() -1; // the last item is only a hint and is left out of the list
            }


            // super.getCount() here is the full count (8), so position 7 is the hint. Its text is
            // cleared and set as a hint so it appears greyed in the closed spinner.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // show the last item as a hint instead of as text
                if (position == super.getCount() - 1) {
                    ((TextView)v.findViewById(android.R.id.text1)).setText("");
                    ((TextView)v.findViewById(android.R.id.text1)).setHint(getItem(super.getCount() - 1));
                }
              return v;
            }
        };

        // setSelection(dayAdapter.getCount()) selects position 7, the hint. That is why the
        // selected-item check below compares against getCount() to ignore it.
        dateSpinner.setAdapter(dayAdapter);
        // Starts on the hint, so no day is chosen until the user picks one.
        dateSpinner.setSelection(dayAdapter.getCount());

        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position,
                                     long id) {
            // The hint position is ignored, so the initial selection sets nothing and the send
            // check still refuses.
            if (position!=dayAdapter.getCount()){
                System.out.println(position);
                // Clears the chosen window whenever the day changes, so a window picked for
                // another day is not kept. The clear fires timeGroup's listener with -1, which
                // changes nothing, so the window is emptied here.
                timeGroup.clearCheck();
                selectedDate = "";
              // The day is stored as its offset from today. For example, choosing "tomorrow" at
              // position 1 sends "1".
              selectedTime = String.valueOf(position);
                // Only today, position 0, disables windows that have already passed. Any other day
                // re-enables all four, undoing an earlier disable made for today.
                if (position==0){
                    updateTimeAvailability(true);
                }else {
                    updateTimeAvailability(false);
                }
            }
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {

          }

        });

        // Maps each window button to a fixed "start to end" hour label stored in selectedDate.
        // Other ids, such as -1 from clearCheck, leave it unchanged.
        timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup radioGroup, int i) {
            switch (i){
              case R.id.ersalpAC_choosetime_8_rdbtn:
                 selectedDate = "8 تا 12";
               break;
              case R.id.ersalpAC_choosetime_12_rdbtn:
                selectedDate = "12 تا 16";
                break;
              case R.id.ersalpAC_choosetime_16_rdbtn:
                selectedDate = "16 تا 20";
                break;
              case R.id.ersalpAC_choosetime_20_rdbtn:
                selectedDate = "20 تا 24";
                break;
            }
          }
        });




    }else if (order.getCanoffer().equals("2")){
        // "2" means an offer was already sent: the status turns orange, the send button is hidden,
        // and the stored offer is fetched and shown by showOffer.
        orderStatus.setText("شما قبلا پیشنهاد خود را ارسال کرده اید");
        orderStatus.setBackgroundColor(Color.parseColor("#FF9800"));
        sendButton.setVisibility(View.GONE);
        // Handles only LOADING and SUCCESS, like the order request, so a failed fetch leaves the
        // offer card hidden.
        AppRepository.Companion.getInstance().getOffer(orderId).observe(ErsalPishActivity.this, new Observer() {
          @Override
          public void onChanged(@Nullable Object o) {
            Resourse resourse = (Resourse) o;

            switch (resourse.status) {

              case LOADING:

                break;

              case SUCCESS:

                if (resourse.data != null) {
                  Offer req = (Offer) resourse.data;
                  showOffer(req);

                }
                break;
            }
          }
        });


    }else {

        // Any other canoffer value, including an empty one, shows the status in red and hides the
        // send button. The date radios and spinner are not set up in this case.
        orderStatus.setText("عدم امکان ارسال پیشنهاد");
        orderStatus.setBackgroundColor(Color.RED);
      sendButton.setVisibility(View.GONE);
      }

  }

  /**
   * Turns the screen into a read-only view of the sent offer: it shows the offer card, hides the
   * date box, the form inputs, the discount arc and their decorating icons and labels, and shows
   * the order's description and date fields.
   */
  public void showOffer( Offer offer){
    CardView offerbox=findViewById(R.id.ersalpAC_offerdetail_crdvw);
    offerbox.setVisibility(View.VISIBLE);
    ImageView img3=findViewById(R.id.imageView26);
    TextView text60=findViewById(R.id.textView63);
    TextView text61=findViewById(R.id.textView67);
    ImageView img4=findViewById(R.id.imageView27);
    TextView text62=findViewById(R.id.textView64);
    TextView text63=findViewById(R.id.textView68);
    ImageView img5=findViewById(R.id.imageView28);
    TextView text64=findViewById(R.id.textView65);
    TextView text65=findViewById(R.id.textView69);
    ImageView img6=findViewById(R.id.imageView29);
    TextView text66=findViewById(R.id.textView66);
    TextView text67=findViewById(R.id.textView70);
    TextView title2=findViewById(R.id.ersalpAC_offer_servicetitle_txt);
    TextView des =findViewById(R.id.textView76);
    TextView title=findViewById(R.id.textView78);
    EditText price=findViewById(R.id.ersalpAC_offerprice_edt);
    TextView text4=findViewById(R.id.ersalpAC_servicedesc_txt);
    // Replaces the field with a fresh lookup of the same view id so it can be hidden along with
    // the rest of the form.
    discountSeekBar = findViewById(R.id.arcSeekBar);
    TextView text9=findViewById(R.id.toman);
LinearLayout topLayout=findViewById(R.id.linearLayout);
    TextView text7=findViewById(R.id.takhfif);
    ImageView img=findViewById(R.id.imageView47);
    ImageView img2=findViewById(R.id.imageView30);
    TextView text5=findViewById(R.id.textView71);
    TextView text52=findViewById(R.id.textView72);
    TextView text53=findViewById(R.id.textView73);
    CardView dateSelectBox=findViewById(R.id.ersalpAC_datebox_crdvw);
    TextView des2 =findViewById(R.id.des);
    TextView des3 =findViewById(R.id.des1);
    TextView text59 =findViewById(R.id.data);
    TextView text68 =findViewById(R.id.data1);
    TextView des4 =findViewById(R.id.ersalpAC_offerdesc_edt);
    TextView text80=findViewById(R.id.textView80);
    dateSelectBox.setVisibility(View.GONE);
    des4.setVisibility(View.GONE);
    text80.setVisibility(View.GONE);
    text59.setVisibility(View.VISIBLE);
    des2.setVisibility(View.VISIBLE);
    des3.setVisibility(View.VISIBLE);
    des2.setVisibility(View.VISIBLE);
    text68.setVisibility(View.VISIBLE);
    text5.setVisibility(View.GONE);
    text52.setVisibility(View.GONE);
    text53.setVisibility(View.GONE);
    img2.setVisibility(View.GONE);
    text7.setVisibility(View.GONE);
    img.setVisibility(View.GONE);
    title2.setVisibility(View.GONE);
    des.setVisibility(View.GONE);
    topLayout.setVisibility(View.GONE);
    title.setVisibility(View.GONE);
    price.setVisibility(View.GONE);
    text9.setVisibility(View.GONE);
    text4.setVisibility(View.GONE);
    discountSeekBar.setVisibility(View.GONE);
    img3.setVisibility(View.GONE);
    text60.setVisibility(View.GONE);
    text61.setVisibility(View.GONE);
    img4.setVisibility(View.GONE);
    text62.setVisibility(View.GONE);
    text63.setVisibility(View.GONE);
    img5.setVisibility(View.GONE);
    text64.setVisibility(View.GONE);
    img6.setVisibility(View.GONE);
    text65.setVisibility(View.GONE);
    text66.setVisibility(View.GONE);
    text67.setVisibility(View.GONE);
    TextView price2=findViewById(R.id.ersalpAC_offerdetail_price_txt);
    TextView date2=findViewById(R.id.ersalpAC_offerdetail_date_txt);
    TextView time=findViewById(R.id.ersalpAC_offerdetail_time_txt);
    TextView date=findViewById(R.id.ersalpAC_offerdetail_dateoffer_txt);
    TextView status=findViewById(R.id.ersalpAC_offerdetail_status_txt);

    // An amount of "-1" is shown as a fixed label instead of a number. Any other value is
    // formatted with separators and the toman suffix.
    if(offer.getAmount().equals("-1")){
      price2.setText("توافقی");
    }else{
      price2.setText(Utils.formatNumber(offer.getAmount()) + " تومان");
    }

    status.setText(offer.getStatus());
    date2.setText(offer.getDate());
    time.setText(offer.getTime());
    date.setText(offer.getOfferdate());



  }
    /**
     * Builds one styled radio button in dateGroup with the given id. The id must be one of the
     * values 1, 2 or 3 that dateGroup's listener switches on. A 10-pixel Space is added after each
     * button as a gap.
     */
    public final void addTimeOption(String text, String time , int viewID, boolean edit){
    Typeface vazir = ResourcesCompat.getFont(this, R.font.vazir);
    RadioButton rdbtnOffer = new RadioButton(this);
    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
      ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        rdbtnOffer.setId(viewID);
        // edit marks the custom choice: its text is used as given. Otherwise the text must be a
        // Gregorian date in the year-month-day layout that showOrder also reads.
        if(edit){
            rdbtnOffer.setText(text);
        }else {
            PersianDate pdate=new PersianDate();
            int[] g=new int[3];
            // The substrings are parsed before the try, so only building the label is guarded. For
            // example, a Jalali result of [y, m, d] with time T gives the label "y-m-d - ساعت T".
            g=pdate.toJalali(Integer.parseInt(text.substring(0,4)),Integer.parseInt(text.substring(5,7)),Integer.parseInt(text.substring(8,10)));
            try {
                text=String.valueOf(g[0])+"-"+String.valueOf(g[1])+"-"+String.valueOf(g[2])+ " - ساعت "+time;
                rdbtnOffer.setText(text);
            }catch (Exception ex){

            }

        }
        // A selector drawable is used as the background, and the radio circle is removed below, so
        // the checked state is shown only by the background and the text color state list.
        rdbtnOffer.setBackground(getResources().getDrawable(R.drawable.selector_homep_items));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
      rdbtnOffer.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_time,0, R.drawable.ic_date,0);
    }
        rdbtnOffer.setButtonDrawable(null);
    rdbtnOffer.setTextColor(ContextCompat.getColorStateList(this, R.color.color_offerdate_txt));
    // Tinting compound drawables is available only from API 23, so on older devices the time and
    // date icons keep their own colors.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      rdbtnOffer.setCompoundDrawableTintList(ContextCompat.getColorStateList(this, R.color.color_offerdate_txt));
    }
    rdbtnOffer.setTextSize(17);
      rdbtnOffer.setTypeface(vazir);
      rdbtnOffer.setPadding(20,20,20,20);
        rdbtnOffer.setCompoundDrawablePadding(20);
        rdbtnOffer.setGravity(Gravity.CENTER);

    // Buttons are added in call order, so the order's first time appears above the second and the
    // custom choice comes last.
    dateGroup.addView(rdbtnOffer, layoutParams);

    Space space=new Space(ErsalPishActivity.this);
    LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,10);
    dateGroup.addView(space,layoutParams2);


    // Only the custom choice gets this listener. Both branches clear the selection, so switching
    // into or out of the custom mode never keeps a stale day or window.
    if(edit){
        rdbtnOffer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Checking the custom choice shows the day spinner and the time group, and the user
            // then has to pick both again.
            if (b) {

              selectedTime = "";
              selectedDate = "";
              dateSpinner.setVisibility(View.VISIBLE);
              timeGroup.setVisibility(View.VISIBLE);
            } else {

              // When the custom choice loses its check, the pickers are hidden and the time group
              // is cleared. The spinner keeps its position, so returning to custom mode requires
              // choosing a day again to set selectedTime.
              selectedTime = "";
              selectedDate = "";
              dateSpinner.setVisibility(View.GONE);
              timeGroup.setVisibility(View.GONE);
              timeGroup.clearCheck();
            }
          }
        });
    }


    }

    /**
     * With available true, windows whose start is too close or already past for the captured hour
     * are disabled, and nothing is re-enabled. With false, all four windows are enabled.
     */
    public void updateTimeAvailability(boolean available){
        if (available){
           // The thresholds nest, so each later window is disabled only if the earlier ones were.
           // For example, at hour 15 the 8 and 12 windows are disabled and 16 and 20 stay open,
           // and at hour 21 or later all four are disabled.
           if (currentHour >= 10){
                timeButton8.setEnabled(false);
               if (currentHour >= 14){
                   timeButton12.setEnabled(false);
                   if (currentHour >= 18){
                       timeButton16.setEnabled(false);
                       if (currentHour >= 21){
                           timeButton20.setEnabled(false);
                       }
                   }
               }
           }
        }else {
            // Called for any day other than today, so windows disabled while today was selected
            // become available again.
            timeButton8.setEnabled(true);
            timeButton12.setEnabled(true);
            timeButton16.setEnabled(true);
            timeButton20.setEnabled(true);
        }
    }
}
