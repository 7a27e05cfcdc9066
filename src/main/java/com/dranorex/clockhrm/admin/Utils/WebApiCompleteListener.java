/*
 * Callback that WebApi calls with the JSON body of a successful response.
 */
package com.dranorex.clockhrm.admin.Utils;

import org.json.JSONObject;

public interface WebApiCompleteListener {

    public abstract void onTaskComplete(JSONObject response);

}
