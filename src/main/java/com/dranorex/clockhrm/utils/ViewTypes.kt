/*
 * Shared string constants in a companion object: codes for form view types and two labels for
 * Volley requests and responses.
 */
package com.dranorex.clockhrm.utils

class ViewTypes {

    companion object {

        val typeImageView: String = "4"
        val typeText: String = "5"
        val typeRadio: String = "na"
        val typeDropDown: String = "3"
        var REQUEST_VOLLEY: String = "Request-volley"
        var RESPONSE_VOLLEY: String = "Response-volley"
        val typeDivider = "formDivider"
    }
}
