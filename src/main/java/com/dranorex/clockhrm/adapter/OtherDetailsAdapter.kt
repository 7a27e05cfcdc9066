/*
 * Shows form detail items in a RecyclerView, every row drawn with one layout and bound by an
 * OtherDetailsViewHolder that receives the Navigator for its callbacks. The list can later be
 * swapped through updateList, or part of it redrawn by position and count.
 */
package com.dranorex.clockhrm.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.dranorex.clockhrm.R
import com.dranorex.clockhrm.callback.Navigator
import com.dranorex.clockhrm.databinding.ItemSampleViewBinding
import com.dranorex.clockhrm.viewholders.BaseViewHolder
import com.dranorex.clockhrm.viewholders.OtherDetailsViewHolder
import com.dranorex.pojo.FormDetailsModel

class OtherDetailsAdapter(
    var itemList: ArrayList<Any>?,
    var navigator: Navigator
) : RecyclerView.Adapter<BaseViewHolder>() {

    override fun getItemId(position: Int): Long {
        // Stable ids come from the hash of headId, so every item must be a FormDetailsModel with a
        // non-null headId.
        return (itemList?.get(position) as FormDetailsModel).headId?.hashCode()!!.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // The layout id doubles as the view type, which onCreateViewHolder inflates directly.
        return R.layout.item_sample_view
    }

    override fun getItemCount(): Int {
        return if (itemList.isNullOrEmpty())
            0
        else
            itemList?.size!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), viewType, parent, false
        )
        // The cast holds because every view type is item_sample_view.
        return OtherDetailsViewHolder((binding as ItemSampleViewBinding), navigator)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is OtherDetailsViewHolder -> holder.onBind(itemList?.get(position)!!)
        }
    }

    fun updateList(list: ArrayList<Any>?) {
        // The old size marks where the insert starts, and the count is the new list's full size:
        // an old size of 3 and a new list of 5 report 5 items inserted at 3.
        val intValue = itemList?.size!!
        itemList = list
        notifyItemRangeInserted(intValue, list?.size!!)
    }

    fun updateList(position: Int, itemCount: Int) {
        notifyItemRangeChanged(position, itemCount)
    }

}
