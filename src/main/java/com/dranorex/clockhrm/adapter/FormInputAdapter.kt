/*
 * Lists form fields in a RecyclerView and picks a row layout from each field's level.
 * getItemViewType returns the layout resource id as the view type, and onCreateViewHolder inflates
 * that same layout into the matching holder. onBindViewHolder then passes the list element to the
 * holder. The list is replaced through updateList, which notifies only the rows added past the old
 * size.
 */
package com.dranorex.clockhrm.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.app.sample.viewholders.TypeDropDownViewHolder
import com.app.sample.viewholders.TypeImageViewHolder
import com.app.sample.viewholders.TypeRadioViewHolder
import com.dranorex.clockhrm.R
import com.dranorex.clockhrm.callback.Navigator
import com.dranorex.clockhrm.databinding.ItemEmptyBinding
import com.dranorex.clockhrm.databinding.ItemInputDropdownBinding
import com.dranorex.clockhrm.databinding.ItemInputEtTextBinding
import com.dranorex.clockhrm.databinding.ItemInputRadioBinding
import com.dranorex.clockhrm.databinding.ItemViewDividerBinding
import com.dranorex.clockhrm.databinding.ItemViewImageBinding
import com.dranorex.clockhrm.utils.ViewTypes
import com.dranorex.clockhrm.viewholders.BaseViewHolder
import com.dranorex.clockhrm.viewholders.DeviderViewHolder
import com.dranorex.clockhrm.viewholders.EmptyViewHolder
import com.dranorex.clockhrm.viewholders.TypeEtTextViewHolder
import com.dranorex.pojo.FormDetailsModel
import com.dranorex.pojo.FormInputModel

class FormInputAdapter(var itemList: ArrayList<Any>?, var navigator: Navigator) : RecyclerView.Adapter<BaseViewHolder>() {


    /**
     * The view type is itself a layout id, so each branch inflates viewType directly. The fallback
     * for -1 inflates item_empty instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        return when {
            viewType == R.layout.item_input_radio -> {
                return TypeRadioViewHolder((DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false) as ItemInputRadioBinding), navigator)
            }

            viewType == R.layout.item_input_et_text -> {
                return TypeEtTextViewHolder((DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false) as ItemInputEtTextBinding), navigator)
            }

            viewType == R.layout.item_view_image -> {
                return TypeImageViewHolder((DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false) as ItemViewImageBinding), navigator)
            }

            viewType == R.layout.item_view_divider -> {
                return DeviderViewHolder((DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false) as ItemViewDividerBinding).root)
            }

            viewType == R.layout.item_input_dropdown -> {
                return TypeDropDownViewHolder((DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false) as ItemInputDropdownBinding), navigator)
            }

            else -> {
                // Unknown levels and elements that are not FormInputModel reach this branch
                // through the view type -1.
                return EmptyViewHolder((DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_empty, parent, false) as ItemEmptyBinding).root)
            }
        }
    }

    /**
     * A null list counts as an empty one, so nothing is drawn.
     */
    override fun getItemCount() = itemList?.size ?: 0

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // EmptyViewHolder has no branch here, so empty rows are never bound.
        when (holder) {
            is TypeEtTextViewHolder -> {
                holder.onBind(itemList?.get(position)!!)
            }

            is TypeRadioViewHolder -> {
                holder.onBind(itemList?.get(position)!!)
            }

            is TypeImageViewHolder -> {
                holder.onBind(itemList?.get(position)!!)
            }

            is DeviderViewHolder -> {
                holder.onBind(itemList?.get(position)!!)
            }

            is TypeDropDownViewHolder -> {
                holder.onBind(itemList?.get(position)!!)
            }
        }
    }


    /**
     * Elements are mapped from level, compared case-insensitively with the ViewTypes constants and
     * checked in order, so the first match decides the layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = itemList?.get(position)

        if (item is FormInputModel) {
            return when {
                item.level!!.equals(ViewTypes.typeText, true) -> {
                    R.layout.item_input_et_text
                }

                item.level!!.equals(ViewTypes.typeRadio, true) -> {
                    R.layout.item_input_radio
                }

                item.level!!.equals(ViewTypes.typeImageView, true) -> {
                    R.layout.item_view_image
                }

                item.level!!.equals(ViewTypes.typeDivider, true) -> {
                    R.layout.item_view_divider
                }

                item.level!!.equals(ViewTypes.typeDropDown, true) -> {
                    R.layout.item_input_dropdown
                }

                else -> {
                    -1
                }
            }
        } else {
            // Elements that are not FormInputModel get -1, which becomes an empty row.
            return -1
        }
    }

    override fun getItemId(position: Int): Long {
        // The id is the hash of the element's headId, so elements with equal headId values get
        // equal ids.
        val headId = (itemList!![position] as FormDetailsModel).headId
        return headId!!.hashCode().toLong()
    }


    /**
     * Notifies an insertion of the new size minus the old one, starting at the old size. Replacing
     * 5 elements with 8 reports positions 5 to 7 as new, a count of 3. The earlier rows are not
     * reported as changed.
     */
    fun updateList(list: ArrayList<Any>?) {
        val lastSize = itemList!!.size
        this.itemList = list
        notifyItemRangeInserted(lastSize, itemList!!.size - lastSize)
    }

    /**
     * Only notifies; the caller must already have changed the elements in that range.
     */
    fun updateList(position: Int, itemCount: Int) {
        notifyItemRangeChanged(position, itemCount)
    }

}
