/*
 * Placeholder row holder: onBind ignores its item and onClick does nothing.
 */
package com.dranorex.clockhrm.viewholders

import android.view.View

class EmptyViewHolder(itemViewInput: View) : BaseViewHolder(itemViewInput), View.OnClickListener {

    override fun onBind(item: Any) {

    }

    override fun onClick(p0: View?) {

    }


}
