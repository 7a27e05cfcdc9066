/*
 * Binds a form field to a spinner and keeps its chosen position in the bound model's
 * userInputData. Each bind shows a placeholder row, then the comma-separated options from
 * payment_condition, and restores any earlier choice. The selection listener writes the choice
 * back to the bound model.
 */
package com.app.sample.viewholders

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.dranorex.clockhrm.R
import com.dranorex.clockhrm.callback.Navigator
import com.dranorex.clockhrm.databinding.ItemInputDropdownBinding
import com.dranorex.clockhrm.viewholders.BaseViewHolder
import com.dranorex.pojo.FormInputModel

class TypeDropDownViewHolder(private val mInputDropDownBinding: ItemInputDropdownBinding, private val mNavigator: Navigator) :
        BaseViewHolder(mInputDropDownBinding.root), View.OnClickListener, AdapterView.OnItemSelectedListener {

    init {
        // The listener is set once per holder, so every selection writes to whichever model the
        // latest onBind attached to the binding.
        mInputDropDownBinding.spinner.onItemSelectedListener = this
    }

    override fun onBind(item: Any) {

        if (item is FormInputModel) {
            mInputDropDownBinding.viewmodel = (item)
            // Holders are recycled, so the mandatory marker is hidden first and shown again only
            // when this item needs it.
            mInputDropDownBinding.ivManatory.visibility = View.GONE

            if (item.mandatory.equals("1", true)) {
                mInputDropDownBinding.ivManatory.visibility = View.VISIBLE
            }

            val list = ArrayList<String>()
            // The placeholder fills index 0, so each real option sits one position after its place
            // in the split string: "Cash,Card" gives ["Please Select", "Cash", "Card"].
            list.add("Please Select")

            val tempList = item.payment_condition!!.split(",")
            list.addAll(tempList)


            val dataAdapter: ArrayAdapter<String> = ArrayAdapter<String>(mInputDropDownBinding.root.context, R.layout.item_view_spinner_items, list)
            mInputDropDownBinding.spinner.adapter = dataAdapter


            // The stored value is a spinner index and "-1" means nothing chosen, so only a real
            // earlier choice is restored. Picking "Card" above saved "2", and setSelection(2)
            // shows it again.
            if (!item.userInputData.isNullOrEmpty() && item.userInputData != "-1") {
                mInputDropDownBinding.spinner.setSelection(item.userInputData!!.toInt())
            }
        }
    }


    override fun onClick(v: View?) {

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // Position 0 is the placeholder and is stored as "-1". Any other position is stored as its
        // own index, counting the placeholder.
        if (position != 0) {
            mInputDropDownBinding.viewmodel?.userInputData = position.toString()
        } else {
            mInputDropDownBinding.viewmodel?.userInputData = "-1"
        }

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

}
