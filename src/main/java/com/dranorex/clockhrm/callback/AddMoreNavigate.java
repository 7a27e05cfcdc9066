/*
 * Package-private callback interface with three no-argument event methods.
 */
package com.dranorex.clockhrm.callback;

interface AddMoreNavigate {
    void onAddMore();

    void onsubmit();

    void onDataSelected();
}
