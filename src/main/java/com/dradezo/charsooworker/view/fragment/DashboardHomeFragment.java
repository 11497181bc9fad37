/*
 * Builds the worker's dashboard home screen. onCreateView inflates the layout, writes today's
 * Persian date, attaches click listeners to the profile, income, charge and card views, and sets
 * the service toggle from the static LocationService.locationEnabled flag. Dashboard data arrives
 * through the repository's LiveData. The observer in observeDashboard passes successful, non-null
 * data to showDashboardDetail; on error it replaces the loading dialog with a retry dialog that
 * subscribes again. rootView, the text fields and dialog are assigned in onCreateView, so the
 * static show methods, which look up views in rootView, need it to have run first.
 */
package com.dradezo.charsooworker.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.DashboardDetail;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.util.LocationService;
import com.dradezo.charsooworker.util.Utils;
import com.dradezo.charsooworker.view.adapter.ARAnnouncement;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.util.ArrayList;
import java.util.List;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class DashboardHomeFragment extends Fragment {

    //Components
    public TextView dateText , incomeText , chargeText , nameText;
    public RecyclerView announcementRecycler;
    /**
     * Set in onAttach, which runs before onCreateView, so it is already available when the dialog
     * is built there.
     */
    public Context context;
    public DialogMain dialog;
    //Objects
    public View rootView;
    /**
     * Built on the first showAnnouncements call; later calls only hand it the new list.
     */
    public ARAnnouncement announcementAdapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_dashboard_home, container, false);
        System.out.println("onCreateView");
        //dashboard date
        dateText = (TextView) rootView.findViewById(R.id.textView2);
        dialog = new DialogMain(context);

        PersianDate persianDate = new PersianDate();
        PersianDateFormat pdformater1 = new PersianDateFormat("l d F");
        // The date is written once, when the view is created, and is not refreshed while the view
        // stays alive.
        dateText.setText(pdformater1.format(persianDate));
        //find items
        incomeText = (TextView)rootView.findViewById(R.id.dashboardAC_homefrag_incomevalue_txt);
        chargeText = (TextView)rootView.findViewById(R.id.dashboardAC_homefrag_chargevalue_txt);
        nameText = (TextView)rootView.findViewById(R.id.dashboardAC_homefrag_name_txt);
        //listen clicks event
        ConstraintLayout profile = (ConstraintLayout) rootView.findViewById(R.id.dashboardAC_homefrag_profile_cnstlyt);
        profile.setOnClickListener(new DashboardHomeProfileClickListener(this));
        ConstraintLayout income = (ConstraintLayout) rootView.findViewById(R.id.dashboardAC_homefrag_income_cnstlyt);
        income.setOnClickListener(new DashboardHomeIncomeClickListener(this));
        ConstraintLayout charge = (ConstraintLayout) rootView.findViewById(R.id.dashboardAC_homefrag_charge_cnstlyt);
        charge.setOnClickListener(new DashboardHomeChargeClickListener(this));
        CardView acount = (CardView)rootView.findViewById(R.id.dashboardAC_homefrag_bankaccount_crdvw);
        acount.setOnClickListener(new DashboardHomeBankAcountClickListener(this));
        CardView statistic = (CardView) rootView.findViewById(R.id.dashboardAC_homefrag_statistics_crdvw);
        statistic.setOnClickListener(new DashboardHomeStatisticsClickListener(this));
        CardView invite = (CardView) rootView.findViewById(R.id.dashboardAC_homefrag_invite_crdvw);
            invite.setOnClickListener(new DashboardHomeInviteClickListener(this));
        CardView skills = (CardView) rootView.findViewById(R.id.dashboardAC_homefrag_skills_crdvw);
        skills.setOnClickListener(new DashboardHomeSkillsClickListener(this));


         //onoff location service
        ToggleButton onOffService = (ToggleButton)rootView.findViewById(R.id.dashboardAC_homefrag_onoff_tglbtn);
        // The toggle is set before its listener is attached on the next line, so this initial
        // setChecked does not reach the listener.
        if (LocationService.locationEnabled)onOffService.setChecked(true); else onOffService.setChecked(false);

        onOffService.setOnCheckedChangeListener(new DashboardHomeServiceSwitchListener(this, onOffService));

        //observe dashboard detail for announcements
        AppRepository.Companion.getInstance().getDashboardDetail().observe(this, new DashboardHomeDetailObserver(this));
        return  rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume");
        // Registers a new observer, with the fragment as lifecycle owner, on every resume;
        // LiveData delivers its current value to a newly active observer, so the detail is redrawn
        // on resume.
        observeDashboard();
        }


    //call repository to check dashboard data from model
    public final void observeDashboard(){
        AppRepository.Companion.getInstance().getDashboardDetail().observe(this ,new Observer<Resourse<DashboardDetail>>() {
            @Override
            public void onChanged(Resourse<DashboardDetail> dashboardDetailResourse) {
                // LOADING only logs, so the views keep their old values until SUCCESS or ERROR
                // arrives.
                switch (dashboardDetailResourse.status){
                    case SUCCESS:
                        if (dashboardDetailResourse.data != null )showDashboardDetail(DashboardHomeFragment.this, dashboardDetailResourse.data); else System.out.println("=null");
                        break;
                    case LOADING:
                        System.out.println("Loading");
                        break;
                    case ERROR:
                        // Any exception from hiding the loading dialog is swallowed so that the
                        // retry dialog below is still shown.
                        try {
                            dialog.showLoadingDialog(false);
                        }catch (Exception e){     }
                        showRetryDialog();
                        break;
                }
            }
        });
    }
    //show retry dialog
    public final void showRetryDialog(){
        ArrayList<String> buttonsText = new ArrayList<>();
        buttonsText.add("تلاش مجدد");
        dialog.showButtonsDialog("ارتباط به درستی بر قرار نشد", true, buttonsText);
        // The listener is assigned after the dialog is shown; only a click reported with id 2
        // calls observeDashboard again, which adds another observer on the same LiveData.
        dialog.listener = new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onButtonClick(int id, int position) {
                if (id == 2) observeDashboard();
            }
        };
    }
    //show dashboard detail
    public static void showDashboardDetail(DashboardHomeFragment fragment, DashboardDetail dashboardDetail){
        ProgressBar scoreLine = (ProgressBar)fragment.rootView.findViewById(R.id.dashboardAC_homefrag_score_progressbar);
        // The bar shows the score only when it is above 50; for example, a score of 40 sets
        // progress 0 and a score of 75 sets 75.
        if (dashboardDetail.getEmtiaz() > 50)
        scoreLine.setProgress(dashboardDetail.getEmtiaz());         else scoreLine.setProgress(0);//show score at header
        // Amounts are shortened by truncateAmount; for example, "1250000" is shown as "1250".
        fragment.incomeText.setText(fragment.truncateAmount(dashboardDetail.getIncomecash()));
        fragment.chargeText.setText(fragment.truncateAmount(dashboardDetail.getChargecash()));
        fragment.nameText.setText(dashboardDetail.getNamefname());
        //show profile pic
        ImageView profilePic = (ImageView)fragment.rootView.findViewById(R.id.dashboardAC_homefrag_profilepic_img);
        // The picture path is appended to the uploads_url string resource; with no picture, the
        // ImageView keeps whatever it already showed.
        if (dashboardDetail.getProfilepic() != null )Glide.with(fragment).load(fragment.getString(R.string.uploads_url)+dashboardDetail.getProfilepic()).into(profilePic);
        //listen event
        CardView contact = (CardView)fragment.rootView.findViewById(R.id.dashboardAC_homefrag_support_crdvw);
        // The support listener is rebuilt on each call so that it holds the latest
        // DashboardDetail.
        contact.setOnClickListener(new DashboardHomeSupportClickListener(fragment, dashboardDetail));
    }

    /**
     * Turns location tracking on or off and keeps the static LocationService.locationEnabled flag
     * in step with it; onCreateView reads that flag to set the toggle.
     */
    public final void updateLocationService(boolean state){
        if (state){
            // The service reports positions only with the location permission: ask for it here.
            Utils.checkPermissions(getActivity());
            // On start, the flag is set before the foreground service is started; on stop, the
            // service is stopped first and the flag is cleared afterwards.
            LocationService.locationEnabled = true;
            Intent serviceIntent = new Intent(context , LocationService.class);
            ContextCompat.startForegroundService(context,serviceIntent);
        }else {
            context.stopService(new Intent(context , LocationService.class));
            LocationService.locationEnabled = false;
        }
    }

    /**
     * Keeps the leading digits of an amount string. Three or fewer characters give "0", and four
     * to seven characters lose their last three: "45600" becomes "45". Eight or more characters
     * keep only the first five: "123456789" becomes "12345". The argument must be non-null and
     * non-empty, since an empty string falls to the default case, where substring(0,5) throws.
     */
    public final String truncateAmount(String amount){
        String truncateAmount;
        switch (amount.length()){
            case 1:
            case 2:
            case 3:
                truncateAmount = "0";
                break;
            case 4:
                truncateAmount = amount.substring(0,1);
                break;
            case 5:
                truncateAmount = amount.substring(0,2);
                break;
            case 6:
                truncateAmount = amount.substring(0,3);
                break;
            case 7:
                truncateAmount = amount.substring(0,4);
                break;
            default:
                truncateAmount = amount.substring(0,5);
                break;

        }
        return truncateAmount;
    }
    /**
     * Reuses the adapter once it exists, but looks up the recycler and sets a new
     * LinearLayoutManager and the adapter on every call, so it also works after the view has been
     * recreated.
     */
    public static void showAnnouncements(DashboardHomeFragment fragment, List announcements){
        if (fragment.announcementAdapter != null) fragment.announcementAdapter.setAnnouncements(announcements); else fragment.announcementAdapter = new ARAnnouncement(fragment.context , announcements);
        fragment.announcementRecycler = (RecyclerView)fragment.rootView.findViewById(R.id.dashboardAC_homefrag_recyclerview);
        fragment.announcementRecycler.setLayoutManager(new LinearLayoutManager(fragment.context));
        fragment.announcementRecycler.setHasFixedSize(true);
        fragment.announcementRecycler.setAdapter(fragment.announcementAdapter);
        }
}
