/*
 * Binds one FormInputModel to a single EditText and shapes its input from the model's validate
 * value: a regex InputFilter for number, alphabet, alphanumeric and email fields, or a date field
 * that cannot take focus. onBind resets part of the recycled holder's state, then sets the
 * mandatory marker, the stored max length and the input rules, and leaves the isDataField flag
 * that onClick later reads. For a date field, a tap on the EditText calls
 * AppUtils.getDataFromCalender, and any non-empty string passed to the DateCallBack is written
 * into the field.
 */
package com.dranorex.clockhrm.viewholders

import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.dranorex.clockhrm.R
import com.dranorex.clockhrm.callback.DateCallBack
import com.dranorex.clockhrm.callback.Navigator
import com.dranorex.clockhrm.databinding.ItemInputEtTextBinding
import com.dranorex.clockhrm.utils.AppUtils
import com.dranorex.clockhrm.utils.UserInputTypes
import com.dranorex.pojo.FormInputModel

class TypeEtTextViewHolder(
    itemInputEtTextBinding: ItemInputEtTextBinding,
    navigator: Navigator
) : BaseViewHolder(itemInputEtTextBinding.root), View.OnClickListener {

    private var mItemInputEtTextBinding: ItemInputEtTextBinding = itemInputEtTextBinding
    private var mNavigator: Navigator = navigator
    /**
     * Keeps the last non-null max_len seen by this holder; it is not cleared when a later item has
     * no max_len.
     */
    private var mMaxLenght: Int = 0
    /**
     * Set only by the date branch of onBind; onClick checks it to decide whether a tap opens the
     * calendar.
     */
    private var isDataField = false

    init {
        itemInputEtTextBinding.etInput.setOnClickListener(this)
    }

    override fun onBind(item: Any) {
        if (item is FormInputModel) {
            // Reset on every bind because holders are recycled; only the date branch sets them
            // back to a date field's state.
            isDataField = false
            mItemInputEtTextBinding.etInput.isFocusable = true
            mItemInputEtTextBinding.etInput.isFocusableInTouchMode = true
            mItemInputEtTextBinding.etInput.hint = null
            mItemInputEtTextBinding.viewmodel = item

            mItemInputEtTextBinding.ivManatory.visibility = View.GONE
            // A null max_len skips this block, and a value of 0 is stored here but not copied into
            // localmaxLen, so the model keeps whatever value it already had.
            item.max_len?.let {
                mMaxLenght = it.toInt()
                if (mMaxLenght != 0) {
                    item.localmaxLen = mMaxLenght
                }
            }

            // Compared ignoring case, so "1" is the only value that shows the mandatory marker.
            if (item.mandatory.equals("1", true)) {
                mItemInputEtTextBinding.ivManatory.visibility = View.VISIBLE
            }

            // A null validate matches no branch. If no branch matches, the input type and filters
            // from an earlier bind stay on the field.
            if (item.validate.equals(UserInputTypes.inputTypeNumber, true)) {
                // The keyboard stays a text keyboard; only the digit regex filter limits what can
                // be typed.
                mItemInputEtTextBinding.etInput.inputType = InputType.TYPE_CLASS_TEXT
                filtercheck(mItemInputEtTextBinding.etInput, UserInputTypes.digit)
            } else if (item.validate.equals(UserInputTypes.inputTypeAlphabet, true)) {
                mItemInputEtTextBinding.etInput.inputType = InputType.TYPE_CLASS_TEXT
                filtercheck(mItemInputEtTextBinding.etInput, UserInputTypes.alphabets)
            } else if (item.validate.equals(UserInputTypes.inputTypeAlphaNumeric, true)) {
                mItemInputEtTextBinding.etInput.inputType = InputType.TYPE_CLASS_TEXT
                filtercheck(mItemInputEtTextBinding.etInput, UserInputTypes.alphabetsDigit)
            } else if (item.validate.equals(UserInputTypes.inputTypeDate, true)) {
                mItemInputEtTextBinding.etInput.inputType = InputType.TYPE_CLASS_DATETIME
                mItemInputEtTextBinding.etInput.hint = "DD/MM/YYYY"
                // With focus disabled, a tap cannot raise the keyboard and only reaches onClick,
                // which opens the calendar instead.
                mItemInputEtTextBinding.etInput.isFocusable = false
                mItemInputEtTextBinding.etInput.isFocusableInTouchMode = false
                isDataField = true
            } else if (item.validate.equals(UserInputTypes.inputTypeEmail, true)) {
                mItemInputEtTextBinding.etInput.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                filtercheck(mItemInputEtTextBinding.etInput, UserInputTypes.emails)
            }
        }
    }

    private fun filtercheck(edittext: EditText, valueFiler: String) {
        // Each inserted chunk is kept or dropped whole: returning source keeps it and returning an
        // empty string drops it, which is also what a deletion, whose source is empty, ends up
        // with.
        val newfilter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
            if (!source.equals("")) {
                // valueFiler is the pattern itself, so comparing it to the digit constant is how
                // the decimal-point branch is chosen.
                if (valueFiler.equals(UserInputTypes.digit, true)) {
                    // only one decimal point is allowed in a digit field
                    if (source.toString().equals(".", true)) {
                        // Checks the field's current text, not the insert position: with "12.5" a
                        // typed "." is dropped, while with "125" it is kept.
                        if (edittext.text.toString().contains(".")) {
                            return@InputFilter ""
                        } else {
                            return@InputFilter source
                        }
                    } else {
                        // matches needs the whole chunk to fit the pattern, so a pasted string
                        // with one disallowed character is rejected entirely.
                        if (source.toString().matches(Regex(valueFiler))) {
                            return@InputFilter source
                        }
                    }

                } else {
                    if (source.toString().matches(Regex(valueFiler))) {
                        return@InputFilter source
                    }

                }
            }

            return@InputFilter ""
        }
        // setFilters replaces the whole filter array, so from here on this filter is the field's
        // only one.
        edittext.setFilters(arrayOf(newfilter))
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.et_input -> {
                // Taps on non-date fields do nothing here beyond the normal focus change.
                if (isDataField) {
                    AppUtils.getDataFromCalender(
                        mItemInputEtTextBinding.etInput.context,
                        object : DateCallBack {
                            override fun onDateSelected(selectedDate: String) {
                                // An empty result leaves the field's current text unchanged.
                                if (!TextUtils.isEmpty(selectedDate)) {
                                    // The EditText text property is typed as Editable, so the
                                    // string is wrapped before it is assigned.
                                    val editable = SpannableStringBuilder(selectedDate)
                                    mItemInputEtTextBinding.etInput.text = editable
                                }
                            }
                        })
                }
            }
        }
    }
}
