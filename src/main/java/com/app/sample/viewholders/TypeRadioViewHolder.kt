/*
 * Binds a form field as a horizontal row of radio buttons, one for each comma-separated value in
 * payment_condition, and shows the mandatory marker when mandatory is "1".
 */
package com.app.sample.viewholders

import android.widget.LinearLayout
import android.widget.RadioButton
import android.view.View
import com.dranorex.clockhrm.callback.Navigator
import com.dranorex.clockhrm.databinding.ItemInputRadioBinding
import com.dranorex.clockhrm.viewholders.BaseViewHolder
import com.dranorex.pojo.FormInputModel

class TypeRadioViewHolder(private val mInputRadioBinding: ItemInputRadioBinding, private val mNavigator: Navigator) :
        BaseViewHolder(mInputRadioBinding.root), View.OnClickListener {


    override fun onBind(item: Any) {

        if (item is FormInputModel) {
            mInputRadioBinding.viewmodel = (item)
            mInputRadioBinding.ivManatory.visibility = View.GONE

            if (item.mandatory.equals("1", true)) {
                mInputRadioBinding.ivManatory.visibility = View.VISIBLE
            }

            val radioGroup = item.payment_condition?.split(",")

            mInputRadioBinding.radioGroup.orientation = (LinearLayout.HORIZONTAL)
            // Old buttons are cleared first, so a recycled holder holds only the current item's
            // options and does not stack them onto earlier ones.
            mInputRadioBinding.radioGroup.removeAllViews()
            // Buttons are added in the order of the split string, so "Cash,Card" gives Cash on the
            // left, then Card.
            for (unit in radioGroup!!.indices) {
                val radioButton = RadioButton(mInputRadioBinding.root.context)
                radioButton.text = radioGroup[unit]

                mInputRadioBinding.radioGroup.addView(radioButton)
            }
        }
    }


    override fun onClick(v: View?) {

    }
}
