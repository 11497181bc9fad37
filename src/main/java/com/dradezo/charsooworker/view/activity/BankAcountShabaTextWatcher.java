/*
 * On each edit the text is checked against the dash pattern and, if it fails, rebuilt from its
 * digits in place.
 */
package com.dradezo.charsooworker.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

// Keeps the shaba number as digits in groups of four separated by dashes
public class BankAcountShabaTextWatcher implements TextWatcher {
    public BankAcountShabaTextWatcher(BankAcountActivity activity) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Passes only with at most 29 characters, dashes at indexes 4, 9, 14, 19, 24 and digits
        // elsewhere; "1234-" also passes.
        boolean allow = s.length()<=29;

        for (int i  = 0; i < s.length(); i++){
            if (i>0 && (i+1)%5==0){
                allow =  allow && ('-' == s.charAt(i));
            }else{
                allow = allow && Character.isDigit(s.charAt(i));
            }
        }


        if (!allow){

            int a = s.length();
            // At most 24 digits are kept; unfilled slots stay 0 and are skipped below.
            char[] cs = new char[24];
            int i = 0;
            for (int i2 = 0 ; i2 < s.length() ; i2 ++ ){
                if (i == 24){
                    break;
                }
                char c = s.charAt(i2);
                if (Character.isDigit(c)){
                    cs[i] = s.charAt(i2);
                    i++;
                }

            }
            StringBuilder builder = new StringBuilder();
            for (int j = 0 ; j < cs.length ; j ++){
                if (cs[j] != 0){
                    builder.append(cs[j]);
                    // E.g. "12345" becomes "1234-5"; j < 23 keeps 24 digits from ending in a dash.
                    if (j>0 && j < cs.length-1 && ((j+1)%4)==0){
                        builder.append('-');
                    }
                }


            }

            // The replace calls afterTextChanged again, which the rebuilt text passes.
            s.replace(0, a, builder.toString());
        }

    }
}
