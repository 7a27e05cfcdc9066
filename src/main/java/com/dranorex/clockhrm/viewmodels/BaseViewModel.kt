/*
 * Holds the progress and failure flags as data-binding observable fields, which subclasses set
 * around their network requests.
 */
package com.dranorex.clockhrm.viewmodels

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {


    /**
     * Starts unset (null), unlike isFailure, which starts false.
     */
    var isProgressActive = ObservableField<Boolean>()

    var isFailure = ObservableField<Boolean>(false)

    fun setProgress(isActive: Boolean) {
        isProgressActive.set(isActive)
    }

    fun setFailure(failure: Boolean) {
        isFailure.set(failure)
    }
}
