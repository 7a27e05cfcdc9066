/*
 * Fetches topics and form inputs, fetches prefilled form values and submits filled forms through
 * DataRepository, then publishes each result in its own LiveData for observers. Each request
 * method first checks the network, then raises the shared progress flag, clears the failure flag
 * and passes a request code with this object as the listener. onSuccess routes each result by that
 * code to the matching LiveData. onFailure cannot tell the requests apart, so it only resets the
 * flags and shows a toast. With no network a call does nothing, and no callback arrives.
 */
package com.dranorex.clockhrm.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.dranorex.clockhrm.callback.ResponseListener
import com.dranorex.clockhrm.repo.DataRepository
import com.dranorex.clockhrm.utils.AppUtils
import com.dranorex.clockhrm.utils.ApplicationClass
import com.dranorex.pojo.FormInpuBaseModel
import com.dranorex.pojo.SubmitFormInputModel
import com.dranorex.pojo.TopicBaseModel
import org.json.JSONObject

class OtherDetailsViewModel : BaseViewModel(), ResponseListener {
    var isPrefiledDetailsGets = false
    var formCount :Int = 1
    /**
     * Each repository call is tagged with one of these codes so onSuccess can tell which result
     * arrived, so the four codes must stay distinct.
     */
    private var allTopicRequestCode: String = "1010"
    private var allFormInputRequestCode: String = "1011"
    private var allPreFiledFormInputRequestCode: String = "1012"
    private var submitFormRequestCode: String = "1013"
    private var itemData: MutableLiveData<TopicBaseModel>
    private var itemDataFormInput: MutableLiveData<FormInpuBaseModel>
    private var itemDataPreFiledFormInput: MutableLiveData<FormInpuBaseModel>
    private var itemDataSubmitFormInput: MutableLiveData<SubmitFormInputModel>
    private var dataRepository: DataRepository

    init {
        itemData = MutableLiveData()
        itemDataFormInput = MutableLiveData()
        itemDataPreFiledFormInput = MutableLiveData()
        itemDataSubmitFormInput = MutableLiveData()
        dataRepository = DataRepository()
    }


    /**
     * Returns the mutable holder itself, so callers can both observe it and write into it.
     */
    fun getItemData(): MutableLiveData<TopicBaseModel> {
        return itemData
    }

    fun getFormIputItemData(): MutableLiveData<FormInpuBaseModel> {
        return itemDataFormInput
    }

    fun getPreFiledFormIputItemData(): MutableLiveData<FormInpuBaseModel> {
        return itemDataPreFiledFormInput
    }

    fun getSubmitedFormIputItemData(): MutableLiveData<SubmitFormInputModel> {
        return itemDataSubmitFormInput
    }

    fun setItemData(item: TopicBaseModel) {
        itemData.value = item
    }

    fun setFormInpuItemData(item: FormInpuBaseModel) {
        itemDataFormInput.value = item
    }

    fun getAllTopic(productId: String?) {
        // Throws a NullPointerException if the application context has not been set yet.
        val context: Context = ApplicationClass.getAppContext()!!
        if (AppUtils.isNetworkAvailable(context)) {
            setProgress(true)
            setFailure(false)
            val params = JSONObject()
            // org.json removes the key when the value is null, so a null productId sends an empty
            // object.
            params.put("product_id", productId)
            dataRepository.getAllTopic(allTopicRequestCode, params, this)
        }
    }

    fun getAllFormInput(headingId: String?, productId: String?, loanId: String?) {
        val context: Context = ApplicationClass.getAppContext()!!
        if (AppUtils.isNetworkAvailable(context)) {
            setProgress(true)
            setFailure(false)
            val params = JSONObject()
            params.put("product_id", productId)
            params.put("heading", headingId)
            params.put("loan_id", loanId)
            dataRepository.getAllFormInput(allFormInputRequestCode, params, this)
        }
    }


    fun getAllPreFiledFormInput(headingId: String?, productId: String?, loanId: String?) {
        val context: Context = ApplicationClass.getAppContext()!!
        if (AppUtils.isNetworkAvailable(context)) {
            setProgress(true)
            setFailure(false)

            // Set as soon as the request starts, before any reply arrives, and never cleared in
            // this class.
            isPrefiledDetailsGets = true

            val params = JSONObject()
            params.put("product_id", productId)
            params.put("heading", headingId)
            params.put("loan_id", loanId)
            dataRepository.getAllPreFiledFormInput(allPreFiledFormInputRequestCode, params, this)
        }
    }

    fun submitAllFormInput(jsonObject: JSONObject?) {
        val context: Context = ApplicationClass.getAppContext()!!
        if (AppUtils.isNetworkAvailable(context)) {
            setProgress(true)
            setFailure(false)
            // The object is forwarded as given, with no keys added.
            dataRepository.submitAllFormInput(submitFormRequestCode, jsonObject, this)
        }
    }


    override fun onSuccess(requestId: String?, instance: Any?) {
        setProgress(false)
        setFailure(false)

        // With ignoreCase, the code "1010" matches the first branch. A null requestId matches none
        // of the branches, so the result is dropped after the flags have been cleared.
        if (requestId.equals(allTopicRequestCode, ignoreCase = true)) {
            if (instance is TopicBaseModel) {
                // setValue needs the main thread, so the repository must deliver its callbacks
                // there.
                itemData.setValue(instance as TopicBaseModel?)
            }
        } else if (requestId.equals(allFormInputRequestCode, ignoreCase = true)) {
            // A result of the wrong type is silently ignored.
            if (instance is FormInpuBaseModel) {
                itemDataFormInput.setValue(instance as FormInpuBaseModel?)
            }
        } else if (requestId.equals(allPreFiledFormInputRequestCode, ignoreCase = true)) {
            if (instance is FormInpuBaseModel) {
                itemDataPreFiledFormInput.setValue(instance as FormInpuBaseModel?)
            }
        } else if (requestId.equals(submitFormRequestCode, ignoreCase = true)) {
            if (instance is SubmitFormInputModel) {
                itemDataSubmitFormInput.setValue(instance as SubmitFormInputModel?)
            }
        }
    }

    /**
     * Clears the shared progress flag no matter which request failed.
     */
    override fun onFailure(t: Any?) {
        setProgress(false)
        setFailure(true)
        AppUtils.showAppToast("Opps! Something went wrong")
    }
}
