/*
 * Callback that receives the raw response text of a successful WebApi POST.
 */
package com.dranorex.clockhrm.api;

public interface WebApiCompleteListener {
    void onTaskComplete(String response);
}
