/*
 * Receives a request's outcome: a failure, or success with its requestId.
 */
package com.dranorex.clockhrm.callback

interface ResponseListener {
    fun onFailure(t: Any?)
    fun onSuccess(
        requestId: String?,
        instance: Any?
    )
}
