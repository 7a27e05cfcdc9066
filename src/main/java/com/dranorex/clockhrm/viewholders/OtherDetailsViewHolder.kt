/*
 * Shows one FormDetailsModel as a collapsible section whose form fields are listed in a nested
 * RecyclerView driven by FormInputAdapter. Each bind stores the model in the binding, builds a
 * fresh adapter from the model's formFieldList and shows the list and submit button only when
 * currentSelected is true. Taps on the title, add-more and submit views all go through onClick,
 * which hands the bound model and this holder's adapter position to the matching Navigator method.
 * The same Navigator is passed into the nested adapter, so field-level events reach the same
 * listener as section-level ones.
 */
package com.dranorex.clockhrm.viewholders

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranorex.clockhrm.R
import com.dranorex.clockhrm.adapter.FormInputAdapter
import com.dranorex.clockhrm.callback.Navigator
import com.dranorex.clockhrm.databinding.ItemSampleViewBinding
import com.dranorex.pojo.FormDetailsModel

class OtherDetailsViewHolder(
    itemSampleViewBinding: ItemSampleViewBinding,
    navigator: Navigator
) : BaseViewHolder(itemSampleViewBinding.root), View.OnClickListener {

    private var mItemSampleViewBinding: ItemSampleViewBinding = itemSampleViewBinding
    private var mNavigator: Navigator = navigator

    /**
     * Listeners are registered once per holder rather than per bind, so a recycled holder keeps
     * them and onClick tells the views apart by id.
     */
    init {
        itemSampleViewBinding.tvTitle.setOnClickListener(this)
        mItemSampleViewBinding.tvAddMore.setOnClickListener(this)
        mItemSampleViewBinding.tvBtnSubmit.setOnClickListener(this)

    }

    override fun onBind(item: Any) {
        if (item is FormDetailsModel) {

            // Hidden first so that a model with a null formFieldList, which skips the block below,
            // never shows a list or button left visible by an earlier bind of this recycled
            // holder.
            mItemSampleViewBinding.rvFieldList.visibility = View.GONE
            mItemSampleViewBinding.tvBtnSubmit.visibility = View.GONE

            // onClick reads this back with !!, so every click relies on a FormDetailsModel having
            // been bound first.
            mItemSampleViewBinding.viewmodel = item
            val formDetailsList = ArrayList<Any>()
            val formFieldList = item.formFieldList
            if (formFieldList != null) {
                formDetailsList.addAll(formFieldList)

                // pass parent click events
                val inputAdapter = FormInputAdapter(formDetailsList, mNavigator)
                val mLayoutManager = LinearLayoutManager(mItemSampleViewBinding.root.context)
                mItemSampleViewBinding.rvFieldList.setHasFixedSize(true)
                // Keeps up to 20 off-screen field rows bound so that scrolling back to them does
                // not rebind them.
                mItemSampleViewBinding.rvFieldList.setItemViewCacheSize(20)
                mItemSampleViewBinding.rvFieldList.setLayoutManager(mLayoutManager)
                mItemSampleViewBinding.rvFieldList.setAdapter(inputAdapter)

                if (item.currentSelected) {
                    mItemSampleViewBinding.rvFieldList.visibility = View.VISIBLE
                    mItemSampleViewBinding.tvBtnSubmit.visibility = View.VISIBLE
                } else {
                    mItemSampleViewBinding.rvFieldList.visibility = View.GONE
                    mItemSampleViewBinding.tvBtnSubmit.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Handle item clicks here
     * The click listeners are set in the constructor
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {

            R.id.tv_title -> {
                // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not
                // currently attached to adapter data.
                mNavigator.onItemSelected(mItemSampleViewBinding.viewmodel!!, adapterPosition)
            }

            R.id.tv_btn_submit -> {
                mNavigator.onItemSubmit(mItemSampleViewBinding.viewmodel!!, adapterPosition)
            }

            R.id.tv_add_more -> {
                mNavigator?.apply {
                    onItemAddMore(mItemSampleViewBinding.viewmodel!!, adapterPosition)
                }
            }
        }
    }
}
