/*
 * Base for the app's RecyclerView holders: subclasses must implement onBind, clicks do nothing by
 * default, and long clicks return false, so they are not consumed.
 */
package com.dranorex.clockhrm.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
    View.OnLongClickListener {

    abstract fun onBind(item: Any)

    override fun onClick(p0: View?) {

    }

    override fun onLongClick(p0: View?): Boolean {
        return false
    }

}
