/*
 * Gson target that maps the JSON array under "GET_ALL_CATEGORIES" to SetCategoryDetails entries;
 * the list remains null if the response omits that key.
 */
package com.dranorex.clockhrm.admin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SetCategory {

    @SerializedName("GET_ALL_CATEGORIES")
    @Expose
    private List<SetCategoryDetails> gETALLCATEGORIES = null;

    public List<SetCategoryDetails> getGETALLCATEGORIES() {
        return gETALLCATEGORIES;
    }

    public void setGETALLCATEGORIES(List<SetCategoryDetails> gETALLCATEGORIES) {
        this.gETALLCATEGORIES = gETALLCATEGORIES;
    }

}
