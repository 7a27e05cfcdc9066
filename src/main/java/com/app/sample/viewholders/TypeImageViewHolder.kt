/*
 * Binds a form field as an image row: it attaches the model to the layout and shows the mandatory
 * marker for items whose mandatory value is "1".
 */
package com.app.sample.viewholders

import android.view.View
import com.dranorex.clockhrm.callback.Navigator
import com.dranorex.clockhrm.databinding.ItemViewImageBinding
import com.dranorex.clockhrm.viewholders.BaseViewHolder
import com.dranorex.pojo.FormInputModel

class TypeImageViewHolder(private val itemViewImageBinding: ItemViewImageBinding, private val mNavigator: Navigator) : BaseViewHolder(itemViewImageBinding.root), View.OnClickListener {


    override fun onBind(item: Any) {
        if (item is FormInputModel) {
            itemViewImageBinding.viewmodel = (item)
            // The marker is reset to hidden on each bind because a recycled holder may still show
            // it from an earlier item.
            itemViewImageBinding.ivManatory.visibility = View.GONE

            if (item.mandatory.equals("1", true)) {
                itemViewImageBinding.ivManatory.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {

    }
}
