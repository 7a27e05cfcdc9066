/*
 * Callback that WebApi calls with a readable message when a request fails.
 */
package com.dranorex.clockhrm.admin.Utils;

public interface ErrorListener {

    public abstract void onError(String message);

}
