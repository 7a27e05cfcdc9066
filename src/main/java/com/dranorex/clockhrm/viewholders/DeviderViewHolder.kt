/*
 * Row holder whose onBind and onClick do nothing, so the row shows only its layout.
 */
package com.dranorex.clockhrm.viewholders

import android.view.View

class DeviderViewHolder(itemViewInput: View) : BaseViewHolder(itemViewInput), View.OnClickListener {

    override fun onBind(item: Any) {

    }

    override fun onClick(p0: View?) {

    }


}
