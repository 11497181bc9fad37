/*
 * Collects a nine-digit phone entry in an EditText and copies each typed digit into one of nine
 * TextView boxes, putting "-" back in boxes whose digits are deleted. beforeTextChanged sets the
 * shared deleting flag, and afterTextChanged reads and clears it, because afterTextChanged is not
 * told how many characters were removed. On the next button, an entry of exactly nine characters
 * is stored in the static LoginActivity.phoneNumber. The frame is then replaced with
 * LoginSMSConfFragment, which reads that field as soon as it is created.
 */
package com.dradezo.charsooworker.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.view.activity.LoginActivity;

import app.common.util.errors.ErrorMessageFormatter;

public class LoginPhoneFragment extends Fragment {
    private View rootView;
    private EditText phoneEdit;
    /**
     * Carries the edit direction from beforeTextChanged to afterTextChanged; it stays true only
     * until afterTextChanged has reset the boxes.
     */
    private boolean deleting = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login_phone,container,false);

        phoneEdit = rootView.findViewById(R.id.loginAC_phonne_edt);
        TextView txt1 = rootView.findViewById(R.id.loginAC_phonetxt_1);
        TextView txt2 = rootView.findViewById(R.id.loginAC_phonetxt_2);
        TextView txt3 = rootView.findViewById(R.id.loginAC_phonetxt_3);
        TextView txt4 = rootView.findViewById(R.id.loginAC_phonetxt_4);
        TextView txt5 = rootView.findViewById(R.id.loginAC_phonetxt_5);
        TextView txt6 = rootView.findViewById(R.id.loginAC_phonetxt_6);
        TextView txt7 = rootView.findViewById(R.id.loginAC_phonetxt_7);
        TextView txt8 = rootView.findViewById(R.id.loginAC_phonetxt_8);
        TextView txt9 = rootView.findViewById(R.id.loginAC_phonetxt_9);

        phoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Mirrors each typed digit into its own box; deleting resets the box to "-"
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // A backspace over one digit gives before=1 and count=0, so deleting is set;
                // replacing one character with one other leaves it false and is treated as typing.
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
                // Cursor position after the edit; when a digit is appended at the end it equals
                // the new length, e.g. typing the third digit gives 3.
                int index = phoneEdit.getSelectionEnd();
                if(deleting){
                    // After a deletion the cursor sits where the first removed character was, and
                    // adding one makes that a 1-based box number; deleting the fifth digit leaves
                    // the cursor at 4, so index is 5 and boxes 5 to 9 are reset.
                    index ++;
                    // Each case falls through to the next, so every box from the cursor on is
                    // reset, however many digits were removed at once.
                    switch (index){
                        // Cursor 0 means everything up to the start was removed, so every box is
                        // reset here.
                        case 1 :
                            txt1.setText("-");
                            txt2.setText("-");
                            txt3.setText("-");
                            txt4.setText("-");
                            txt5.setText("-");
                            txt6.setText("-");
                            txt7.setText("-");
                            txt8.setText("-");
                            txt9.setText("-");
                            break;
                        case 2 :
                            txt2.setText("-");
                        case 3 :
                            txt3.setText("-");
                        case 4 :
                            txt4.setText("-");
                        case 5 :
                            txt5.setText("-");
                        case 6 :
                            txt6.setText("-");
                        case 7 :
                            txt7.setText("-");
                        case 8 :
                            txt8.setText("-");
                        case 9 :
                            txt9.setText("-");
                            break;
                    }
                    // Cleared so that the next insertion goes through the typing branch.
                    deleting = false ;
                }else{
                    // Index 0 with no deletion happens on a no-op change of an empty field, where
                    // there is no character to show.
                    if(index != 0){
                        // Takes the character just left of the cursor, which is the newest one
                        // when typing at the end; an index above 9 matches no case and leaves
                        // every box unchanged.
                        String textto = String.valueOf(text.charAt(index - 1 ));
                        switch (index){
                            case 1 :
                                txt1.setText(textto);
                                break;
                            case 2 :
                                txt2.setText(textto);
                                break;
                            case 3 :
                                txt3.setText(textto);
                                break;
                            case 4 :
                                txt4.setText(textto);
                                break;
                            case 5 :
                                txt5.setText(textto);
                                break;
                            case 6 :
                                txt6.setText(textto);
                                break;
                            case 7 :
                                txt7.setText(textto);
                                break;
                            case 8 :
                                txt8.setText(textto);
                                break;
                            case 9 :
                                txt9.setText(textto);
                                break;
                        }                     }
                }
            }
        });
        Button nextBtn = rootView.findViewById(R.id.loginAC_nextbtn1);
        // Runs through the watcher already attached; on an empty field before and count are both 0
        // and the cursor is 0, so no box changes.
        phoneEdit.setText("");
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = phoneEdit.getText().toString();
                // Only the character count is checked here: fewer or more than nine shows the
                // toast and stays on this screen.
                if(str.length() != 9){
                    Toast.makeText(getActivity(), getResources().getString(R.string.loginAC_wrongphonealert),Toast.LENGTH_SHORT).show();
                }else{
                    // Must be set before LoginSMSConfFragment is created, because its onCreate
                    // sends the SMS request to this number at once.
                    LoginActivity.phoneNumber = ErrorMessageFormatter.concat("09",str);
                    // Clearing a non-empty field takes the deleting path with the cursor at 0, so
                    // all nine boxes show "-" again if the user comes back.
                    phoneEdit.setText("");
                    LoginSMSConfFragment fragment = new LoginSMSConfFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.loginAC_frame,fragment);
                    // Putting the transaction on the back stack lets the back key return to this
                    // phone screen.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });


        return rootView;
    }



}
