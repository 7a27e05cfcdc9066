/*
 * Gson target for a JSON object whose "User_Details" array becomes a list of LoginUserDetails; the
 * list stays null when that key is absent.
 */
package com.dranorex.clockhrm.admin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginUser {

    @SerializedName("User_Details")
    @Expose
    private List<LoginUserDetails> userDetails = null;

    public List<LoginUserDetails> getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(List<LoginUserDetails> userDetails) {
        this.userDetails = userDetails;
    }

}
