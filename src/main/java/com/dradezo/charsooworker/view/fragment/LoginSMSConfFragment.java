/*
 * Confirms the SMS code sent to LoginActivity.phoneNumber. onCreate requests the SMS through
 * AppRepository and loads the FCM token into LoginActivity.fcmToken. The view copies up to four
 * code digits into boxes and submits through submitCode, either when four characters are present
 * or from the done button; a 60-second countdown offers a resend dialog when it ends. submitCode
 * sends the phone, token and code to registerPhone. A SUCCESS with a non-empty code saves it and
 * opens DashboardActivity, and an empty code opens LoginSignUpFragment.
 */
package com.dradezo.charsooworker.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.VerifyCode;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.repository.AppRepository;
import com.dradezo.charsooworker.session.SessionManager;
import com.dradezo.charsooworker.view.activity.DashboardActivity;
import com.dradezo.charsooworker.view.activity.LoginActivity;
import com.dradezo.charsooworker.view.dialog.DialogMain;

import java.util.ArrayList;
import java.util.Arrays;

public class LoginSMSConfFragment extends Fragment {
    private View rootView;
    private EditText smsCodeEdit;
    /**
     * Captured in onAttach because onCreate needs it for SessionManager before any view exists.
     */
    private Context context;
    private boolean deleting = false;
    /**
     * Found by the same id as smsCodeEdit, so both fields refer to one EditText; submitCode reads
     * this one.
     */
    private EditText codeEdit;
    /**
     * Created in onCreateView, after onCreate has already called requestCode; LiveData only
     * delivers to an observer whose owner is started, which comes after onCreateView, so the
     * observer finds it set.
     */
    private DialogMain dialog;
    /**
     * Kept as a field so onDestroyView can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        System.out.println("on atach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called once per fragment instance, so a view recreated from the back stack does not send
        // another SMS.
        requestCode();
        // Read later by submitCode, which passes it to registerPhone.
        LoginActivity.fcmToken = new SessionManager(context).loadFcmToken();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login_smsconf,container,false);

        smsCodeEdit = rootView.findViewById(R.id.loginAC_smsconf_edt);
        TextView txt1 = rootView.findViewById(R.id.loginAC_conftxt_1);
        TextView txt2 = rootView.findViewById(R.id.loginAC_conftxt_2);
        TextView txt3 = rootView.findViewById(R.id.loginAC_conftxt_3);
        TextView txt4 = rootView.findViewById(R.id.loginAC_conftxt_4);

        // Mirrors each typed digit into its own box and submits once four digits are entered
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                if(before > count){
                    deleting = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString() ;
                int index = smsCodeEdit.getSelectionEnd();
                if(deleting){
                    index ++;
                    // Unlike the phone screen there is no fall-through: only index 1 clears all
                    // four boxes, and 2 to 4 each reset one box, e.g. a backspace on the fourth
                    // digit leaves the cursor at 3, giving index 4.
                    switch (index){
                        case 1 :
                            txt1.setText("-");
                            txt2.setText("-");
                            txt3.setText("-");
                            txt4.setText("-");
                            txt1.setBackground(null);
                            txt2.setBackground(null);
                            txt3.setBackground(null);
                            txt4.setBackground(null);
                            break;
                        case 2 :
                            txt2.setText("-");
                            txt2.setBackground(null);
                            break;
                        case 3 :
                            txt3.setText("-");
                            txt3.setBackground(null);
                            break;
                        case 4 :
                            txt4.setText("-");
                            txt4.setBackground(null);
                            break;
                    }
                    deleting = false ;
                }else{
                    if(index != 0){
                        String textto = String.valueOf(text.charAt(index - 1 ));
                        // A filled box also gets the colour background, and the deleting path
                        // removes it again with setBackground(null).
                        switch (index){
                            case 1 :
                                txt1.setText(textto);
                                txt1.setBackgroundResource(R.color.loginAC_smsconftxt_bg);

                                break;
                            case 2 :
                                txt2.setText(textto);
                                txt2.setBackgroundResource(R.color.loginAC_smsconftxt_bg);

                                break;
                            case 3 :
                                txt3.setText(textto);
                                txt3.setBackgroundResource(R.color.loginAC_smsconftxt_bg);

                                break;
                            case 4 :
                                txt4.setText(textto);
                                txt4.setBackgroundResource(R.color.loginAC_smsconftxt_bg);

                                break;
                        }                     }
                }
                // Checked after every change, deletions included, so clearing the field after an
                // error gives length 0 and does not resubmit.
                if(s.length() == 4){
                    submitCode();

                }
            }
        });

        final TextView countdownTxt = rootView.findViewById(R.id.loginAC_countdowntxt);
        try{

             // Counts 60000 ms in 1000 ms ticks; onTick gets the milliseconds left, and integer
             // division truncates, so 59400 shows as 59.
             countDownTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long l) {
                    int seconds = (int) (l / 1000);
                    countdownTxt.setText(" " + seconds + " ");
                }
                @Override
                public void onFinish() {

                    countdownTxt.setText("0");

                    // The timer is not restarted here; a resend goes through the dialog's button.
                    showResendDialog();
                    }

            }.start();
        }catch (Exception e){}

        Button doneBtn= rootView.findViewById(R.id.loginAC_donebtn);

        dialog = new DialogMain(getContext());
        TextView textView = rootView.findViewById(R.id.loginAC_phonetxt);
        codeEdit = rootView.findViewById(R.id.loginAC_smsconf_edt);
        // Shows the number that LoginPhoneFragment stored before opening this screen.
        textView.setText(LoginActivity.phoneNumber);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the automatic submit; submitCode itself shows the error toast when
                // the entry is not four characters.
                submitCode();

            }
        });


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is started in onCreateView and keeps counting while the user is away, for
        // example reading the SMS; it stops with the view.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Also reached from requestCode on ERROR. The listener is replaced on each call, and only
     * button position 2 sends a new request.
     */
    private void showResendDialog(){
        String btntext[] = {"ارسال مجدد"};
        ArrayList<String> btnlist = new ArrayList<String>(Arrays.asList(btntext));
        dialog.showButtonsDialog("ممکن است به دلیل تلاش های متعدد امکان ارسال وجود نداشته باشد." +
                " لطفا بعد از یک دقیقه مجددا تلاش کنید.",true,btnlist);
        dialog.listener = new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onButtonClick(int position,int value) {
                if(position == 2){
                    requestCode();
                }
            }
        };
    }


    /**
     * Each call creates a new LiveData and observer bound to this fragment. LOADING shows the
     * loading dialog, and ERROR hides it and offers a resend. SUCCESS only hides the dialog and
     * prints the data.
     */
    private void requestCode(){
        AppRepository appRepository = AppRepository.Companion.getInstance();
        LiveData<Resourse<Void>> data = appRepository.sendSms(LoginActivity.phoneNumber);
        data.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // The raw Observer receives an Object, which is cast back so its status can be
                // read.
                Resourse<Object> resourse = (Resourse<Object>) o;
                switch (resourse.status){
                    case ERROR:
                        System.out.println("case ERROR");
                        dialog.showLoadingDialog(false);
                        showResendDialog();
                        break;
                    case LOADING:
                        System.out.println("case LOADING");
                        dialog.showLoadingDialog(true);

                        break;
                    case SUCCESS:
                        System.out.println("case SUCCESS");
                        dialog.showLoadingDialog(false);
                        if(resourse.data != null){
                            System.out.println("case SUCCESS");
                        }
                        System.out.println(resourse.data);

                        break;

                }
            }
        });

    }
    /**
     * Sends the code only when it has exactly four characters; otherwise the field is cleared and
     * a toast is shown.
     */
    private void submitCode() {
        String str = codeEdit.getText().toString();
        if(str.length() == 4){

            AppRepository appRepository = AppRepository.Companion.getInstance();
            // Uses both static values set earlier: the phone number from LoginPhoneFragment and
            // the FCM token loaded in onCreate.
            LiveData<Resourse<VerifyCode>> data = appRepository.registerPhone(LoginActivity.phoneNumber,LoginActivity.fcmToken,str);
            data.observe(this, new Observer<Resourse<VerifyCode>>() {
                @Override
                public void onChanged(Resourse<VerifyCode> verifyCodeResourse) {
                    switch (verifyCodeResourse.status){
                        case ERROR:
                            dialog.showLoadingDialog(false);
                            Toast.makeText(context, "کد وارد شده صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                            // Clearing goes through the deleting path with the cursor at 0, so all
                            // boxes and backgrounds reset and the length-0 text does not resubmit.
                            codeEdit.setText("");

                            break;
                        case LOADING:
                            dialog.showLoadingDialog(true);

                            break;
                        case SUCCESS:
                            dialog.showLoadingDialog(false);

                            // A non-empty code is treated as a login token and an empty one as a
                            // signal to sign up; a null code only hides the loading dialog.
                            if(verifyCodeResourse.data.getCode() != null){
                                if(!verifyCodeResourse.data.getCode().isEmpty()){
                                    System.out.println(verifyCodeResourse.data.getCode());
                                    System.out.println(verifyCodeResourse.data);
                                    onVerified(false,verifyCodeResourse.data.getCode());

                                }else{
                                    System.out.println(verifyCodeResourse.data.getCode());
                                    System.out.println(verifyCodeResourse.data);
                                    onVerified(true,"");

                                }
                            }


                            break;

                    }
                }
            });
        }else{
            codeEdit.setText("");
            Toast.makeText(getActivity(), getResources().getString(R.string.loginAC_codeconferror),Toast.LENGTH_SHORT).show();

        }


    }
    /**
     * With signup true, LoginSignUpFragment replaces the frame and is put on the back stack.
     * Otherwise the token is saved through SessionManager and DashboardActivity is started. The
     * hosting activity is finished so the back key does not return to login.
     */
    private void onVerified(boolean signup,String token) {
        if(signup){

            LoginSignUpFragment fragment = new LoginSignUpFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.loginAC_frame,fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }else{
            SessionManager sessionManager = new SessionManager(context);
            sessionManager.saveToken(token);
            Intent intent = new Intent(getActivity(), DashboardActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }
}
