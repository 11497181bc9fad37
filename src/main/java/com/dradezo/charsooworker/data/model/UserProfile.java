/*
 * Carries a user's cash and credit amounts as strings, filled from a JSON object by
 * parseUserProfile or through the setters.
 */
package com.dradezo.charsooworker.data.model;

import org.json.JSONObject;

public class UserProfile {

    public String cashamount;
    public String creditamount;

    public UserProfile() {
    }

    public static UserProfile parseUserProfile(JSONObject jo) {


        UserProfile u = new UserProfile();

        // Keys that are absent leave their field null. creditamount is read first, so if reading
        // it throws, the catch also skips cashamount, and both stay null.
        try {
            if (jo.has("creditamount")) u.setcreditamount(jo.getString("creditamount"));
            if (jo.has("cashamount")) u.setcashamount(jo.getString("cashamount"));
        } catch (Exception e) {
            // values that cannot be read are left unset
        }

        return u;
    }


    public String getcashamount() {
        return this.cashamount;
    }

    public void setcashamount(String cashamount) {
        this.cashamount = cashamount;
    }

    public String getcreditamount() {
        return this.creditamount;
    }

    public void setcreditamount(String creditamount) {
        this.creditamount = creditamount;
    }

}
