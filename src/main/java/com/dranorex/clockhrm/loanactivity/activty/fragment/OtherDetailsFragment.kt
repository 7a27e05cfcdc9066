/*
 * Shows a loan's form headings in a list, lets the user expand one to load its input fields, add
 * repeated copies of that form and submit the entered values as JSON. onViewCreated reads the
 * product and loan ids, binds the adapter to mItemList, requests the headings and registers
 * observers in getObserable. Selecting an unloaded heading asks the view model for either
 * pre-filled or blank fields; the reply comes back through an observer into prepareFormInput,
 * which expands that row. clickedPosition and previousClickedPosition track which row is being
 * loaded and which is expanded, so prepareFormInput depends on onItemSelected having set
 * clickedPosition first. A submit reply, whatever its content, closes the screen through the host
 * activity.
 */
package com.dranorex.clockhrm.loanactivity.activty.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranorex.clockhrm.R
import com.dranorex.clockhrm.adapter.OtherDetailsAdapter
import com.dranorex.clockhrm.callback.Navigator
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity
import com.dranorex.clockhrm.utils.ViewTypes
import com.dranorex.clockhrm.viewmodels.OtherDetailsViewModel
import com.dranorex.pojo.FormDetailsModel
import com.dranorex.pojo.FormInpuBaseModel
import com.dranorex.pojo.FormInputModel
import com.dranorex.pojo.SubmitFormInputModel
import com.dranorex.pojo.TopicBaseModel
import org.json.JSONArray
import org.json.JSONObject

class OtherDetailsFragment : BaseFragment(), Navigator {
    private lateinit var mAdapter: OtherDetailsAdapter
    private lateinit var mViewModel: OtherDetailsViewModel
    private lateinit var mItemList: ArrayList<FormDetailsModel>
    private var recyclerView: RecyclerView? = null
    /**
     * Heading id from the latest onItemSelected; the pre-filled observer reuses it when it falls
     * back to requesting blank fields.
     */
    private var mHeadingId: String = ""
    /**
     * Row whose fields are being requested or toggled; -1 until the first selection.
     */
    private var clickedPosition = -1
    /**
     * Row that is currently expanded; stays -1 until prepareFormInput first runs, so no row is
     * collapsed before that.
     */
    private var previousClickedPosition = -1
    private var mLoanId: String = ""
    private var mProductId: String = ""

    /**
     * Form number written onto cloned fields by createFormClone; onItemAddMore sets it from the
     * heading's incremented formCount just before cloning.
     */
    private var mFormCount: Int = 1
    override fun getFragmentLayout(): Int {
        // The view model is created here rather than in onViewCreated, which uses it, so this
        // method has to run before onViewCreated.
        mViewModel = ViewModelProvider(this)[OtherDetailsViewModel::class.java]
        return R.layout.fragment_other_details
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<View>(R.id.rv_other_details_list) as RecyclerView?
        mItemList = ArrayList<FormDetailsModel>()
        if (arguments != null) {
            // With arguments present, a missing "productId" or "loanId" makes !! throw; with no
            // arguments both ids keep their initial values.
            mProductId = requireArguments().getString("productId")!!
            mLoanId = requireArguments().getString("loanId")!!
        }
        // The cast is unchecked; the fragment edits mItemList itself and then tells the adapter
        // through updateList.
        mAdapter = OtherDetailsAdapter(mItemList as ArrayList<Any>, this)
        val mLayoutManager: LinearLayoutManager = LinearLayoutManager(context)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setItemViewCacheSize(20)
        val dividerItemDecoration =
            DividerItemDecoration(context, mLayoutManager.orientation)
        recyclerView?.addItemDecoration(dividerItemDecoration)
        recyclerView?.layoutManager = mLayoutManager
        recyclerView?.adapter = mAdapter
        mViewModel.getAllTopic(mProductId)
        getObserable()
    }

    private fun getObserable() {
        // Each topic reply is appended to mItemList, so row positions match the adapter's list
        // only if both receive the same additions.
        mViewModel.getItemData().observe(viewLifecycleOwner,
            Observer { menuBaseModel: TopicBaseModel ->
                val results = menuBaseModel.results
                if (results != null) {
                    mItemList.addAll(results)
                    mAdapter.updateList(results as ArrayList<Any>)
                }
            })

        // The host must be a LoanTabActivity or the cast throws; the reply content is not
        // inspected.
        mViewModel.getSubmitedFormIputItemData()
            .observe(viewLifecycleOwner,
                Observer { bookList: SubmitFormInputModel ->
                    (activity as LoanTabActivity).onBackPressed()
                })
        // Blank-field reply; the !! throws if a null model is delivered.
        mViewModel.getFormIputItemData().observe(viewLifecycleOwner,
            Observer<FormInpuBaseModel> { formBaseModel: FormInpuBaseModel? ->
                if (formBaseModel!!.results != null) {
                    prepareFormInput(formBaseModel.results!!)
                }
            })

        mViewModel.getPreFiledFormIputItemData().observe(viewLifecycleOwner,
            Observer<FormInpuBaseModel> { formBaseModel: FormInpuBaseModel? ->
                if (formBaseModel != null) {
                    // No pre-filled values: fall back to the empty form inputs
                    if (formBaseModel.results == null || formBaseModel.results?.isEmpty()!!) {
                        // An empty or null pre-filled result falls back to a blank-field request
                        // for the last selected heading.
                        mViewModel.getAllFormInput(mHeadingId, mProductId, mLoanId)
                    } else if (formBaseModel.results!!.isNotEmpty()) {
                        prepareFormInput(formBaseModel.results!!)
                    }
                }
            })

    }

    /**
     * Collapses the previously expanded row, then attaches the new field list to the clicked row
     * and marks it selected, loaded and able to add more.
     */
    private fun prepareFormInput(list: ArrayList<FormInputModel>) {
        // Must run before formCount is read below, because it stores the number of forms on the
        // view model.
        val mFormogList = addDividerAfterForm(list)
        if (previousClickedPosition != -1) {
            val cidModel1: FormDetailsModel =
                mItemList[previousClickedPosition]
            cidModel1.currentSelected = (false)
            cidModel1.isAddMore = (false)
            // Removing and re-adding the same object at the same index keeps the list order while
            // refreshing that slot.
            mItemList.removeAt(previousClickedPosition)
            mItemList.add(previousClickedPosition, cidModel1)
            mAdapter.updateList(previousClickedPosition, mItemList.size)
        }
        // The row expanded here becomes the one to collapse on the next load or selection.
        previousClickedPosition = clickedPosition
        val cidModel: FormDetailsModel =
            mItemList[clickedPosition]
        cidModel.formFieldList = (mFormogList)
        cidModel.currentSelected = (true)
        cidModel.isAddMore = (true)
        cidModel.formCount = (mViewModel.formCount)
        cidModel.isFieldLoaded = (true)
        mItemList.removeAt(clickedPosition)
        mItemList.add(clickedPosition, cidModel)
        mAdapter.updateList(clickedPosition, mItemList.size)
    }

    /**
     * Loaded headings only toggle their expanded state; unloaded ones trigger a field request
     * whose reply reaches prepareFormInput.
     */
    override fun onItemSelected(itemData: Any?, position: Int) {
        if (itemData is FormDetailsModel) {
            clickedPosition = position
            val cidModel: FormDetailsModel = itemData
            mHeadingId = cidModel!!.headId!!
            if (cidModel!!.isFieldLoaded) {
                // A different row was clicked, so the open one is collapsed before the clicked one
                // is toggled.
                if (previousClickedPosition != position) {
                    val cidModel1: FormDetailsModel =
                        mItemList[previousClickedPosition]
                    cidModel1.currentSelected = (false)
                    cidModel1.isAddMore = (false)
                    mItemList.removeAt(previousClickedPosition)
                    mItemList.add(previousClickedPosition, cidModel1)
                    mAdapter.updateList(previousClickedPosition, mItemList.size)
                    if (!cidModel!!.currentSelected) {
                        cidModel.currentSelected = (true)
                        cidModel.isAddMore = (true)
                    } else {
                        cidModel.currentSelected = (false)
                        cidModel.isAddMore = (false)
                    }
                    mItemList.removeAt(position)
                    mItemList.add(position, itemData)
                    mAdapter.updateList(position, mItemList.size)
                } else {
                    // The same row was clicked again, so it simply flips between expanded and
                    // collapsed.
                    if (!cidModel!!.currentSelected) {
                        cidModel.currentSelected = (true)
                        cidModel.isAddMore = (true)
                    } else {
                        cidModel.currentSelected = (false)
                        cidModel.isAddMore = (false)
                    }
                    mItemList.removeAt(position)
                    mItemList.add(position, itemData)
                    mAdapter.updateList(position, mItemList.size)
                }
                previousClickedPosition = clickedPosition
            } else {
                // A null count or any count other than 1 asks for saved values; for example
                // formCount 3 requests pre-filled fields, while exactly 1 requests a blank form.
                if (cidModel!!.formCount == null || cidModel!!.formCount != 1) {
                    mViewModel.getAllPreFiledFormInput(
                        cidModel?.headId, mProductId, mLoanId
                    )
                } else {
                    mViewModel.getAllFormInput(cidModel?.headId, mProductId, mLoanId)
                }
            }
        }
    }

    /**
     * Adds one more copy of the heading's form: the count goes up by one and a divider plus blank
     * copies of the first form's fields are appended.
     */
    override fun onItemAddMore(itemData: Any?, position: Int) {
        if (itemData is FormDetailsModel) {
            var cidModel: FormDetailsModel? = itemData
            if (cidModel!!.formCount != null) {
                cidModel.formCount = (cidModel.formCount!! + 1)
            }
            // The new count, e.g. 2 becoming 3, is stored so that createFormClone stamps the
            // copies with "3".
            mFormCount = cidModel.formCount!!
            val fList: ArrayList<FormInputModel>? = cidModel.formFieldList
            if (cidModel!!.formFieldList != null) cidModel.formFieldList!!.addAll(
                createFormClone(
                    fList!!
                )!!
            )
            mItemList.removeAt(position)
            mItemList.add(position, cidModel)
            mAdapter.updateList(position, mItemList.size)
        }
    }

    // Builds a divider followed by blank copies of the first form's fields
    private fun createFormClone(dataForm: ArrayList<FormInputModel>): ArrayList<FormInputModel> {
        var mMainFormList = ArrayList<FormInputModel>()
        val mFormModel = FormInputModel()
        mFormModel.level = ViewTypes.typeDivider
        mMainFormList.add(mFormModel)
        for (i in dataForm.indices) {
            val mempData = dataForm[i]
            // Only leading fields of form "1" are copied; the loop stops at the first field of
            // another form or the first divider. For example [a(1), b(1), divider, c(2)] yields
            // [divider, a', b'].
            if (!mempData.formCount.equals("1", ignoreCase = true)) {
                break
            } else if (mempData.level.equals(ViewTypes.typeDivider, ignoreCase = true)) {
                break
            }
            val mFormChildModel = FormInputModel()
            mFormChildModel.id = mempData.id
            mFormChildModel.product_id = mempData.product_id
            mFormChildModel.name = mempData.name
            mFormChildModel.credit_type = mempData.credit_type
            mFormChildModel.level = mempData.level
            mFormChildModel.payment_condition = mempData.payment_condition
            mFormChildModel.type = mempData.type
            mFormChildModel.check = mempData.check
            mFormChildModel.approver_level = mempData.approver_level
            mFormChildModel.heading = mempData.heading
            mFormChildModel.validate = mempData.validate
            mFormChildModel.length = mempData.length
            mFormChildModel.mandatory = mempData.mandatory
            mFormChildModel.max_len = mempData.max_len
            mFormChildModel.created_at = mempData.created_at
            mFormChildModel.created_by = mempData.created_by
            // Each copy is tagged with the new form number and starts with no user input.
            mFormChildModel.formCount = "" + mFormCount
            mFormChildModel.userInputData = ""
            mMainFormList.add(mFormChildModel)
        }
        return mMainFormList
    }

    /**
     * Gathers every non-divider field of the heading into one JSON array and sends it only if all
     * mandatory fields are filled.
     */
    override fun onItemSubmit(itemData: Any?, positionInnerItems: Int) {
        var mMainlocalJsonArray = JSONArray()
        var isValidate = true
        if (itemData is FormDetailsModel) {
            val mFormDataModel: FormDetailsModel = itemData
            for (i in 0 until mFormDataModel.formFieldList!!.size) {
                val mFormInputModel = mFormDataModel!!.formFieldList!![i]
                val jsonObject = JSONObject()
                // Dividers are layout rows only and are never sent.
                if (!mFormInputModel.level!!.equals(ViewTypes.typeDivider, ignoreCase = true)) {
                    // The first mandatory field with empty input stops the loop and cancels the
                    // whole submission; nothing is shown to the user here.
                    if (mFormInputModel.mandatory.equals(
                            "1",
                            ignoreCase = true
                        ) && TextUtils.isEmpty(mFormInputModel.userInputData)
                    ) {
                        isValidate = false
                        break
                    }
                    jsonObject.put("heading", mFormDataModel.headId)
                    jsonObject.put("loan_id", mLoanId)
                    // "count" tells which repeated copy of the form the value belongs to.
                    jsonObject.put("count", "" + mFormInputModel.formCount)
                    jsonObject.put("product_id", mFormInputModel.product_id)
                    jsonObject.put("payment_condition", mFormInputModel.payment_condition)
                    jsonObject.put("id", mFormInputModel.id)
                    jsonObject.put("value", mFormInputModel.userInputData)
                    mMainlocalJsonArray.put(jsonObject)
                }
            }
            if (isValidate) {
                // The payload has the shape {"data": [ {heading, loan_id, count, product_id,
                // payment_condition, id, value}, ... ]}.
                val mMlocalJsonObject = JSONObject()
                mMlocalJsonObject.put("data", mMainlocalJsonArray)
                mViewModel.submitAllFormInput(mMlocalJsonObject)
            }

        }

    }

    // Inserts a divider wherever the form count changes and records the number of forms
    fun addDividerAfterForm(listInput: ArrayList<FormInputModel>): ArrayList<FormInputModel> {
        // The counter goes up by one at each change of formCount, so fields are expected in
        // consecutive form order. Counts 1,1,2,3 give a,b,divider,c,divider,d and a stored count
        // of 3. Counts 1,3,3 give a divider before each of the two 3s, because the counter only
        // reaches 2 at the first one.
        var previousformCount = 1

        val mMainFormList = ArrayList<FormInputModel>()
        for (model in listInput) {
            if (!model!!.formCount.equals("" + previousformCount, ignoreCase = true)) {
                val mFormModel = FormInputModel()
                mFormModel!!.level = ViewTypes.typeDivider
                previousformCount++
                mMainFormList.add(mFormModel)
            }
            mMainFormList.add(model)

        }
        // prepareFormInput copies this value into the heading's formCount, which onItemSelected
        // and onItemAddMore later use.
        mViewModel.formCount = previousformCount
        return mMainFormList
    }

    override fun onFragmentReady() {

    }

    companion object {
        /**
         * No arguments are attached here, so the product and loan ids keep their initial values
         * unless the caller sets arguments.
         */
        fun newInstance(): OtherDetailsFragment {
            return OtherDetailsFragment()
        }
    }
}
