/*
 * Callbacks a row sends back for select, add-more and submit actions.
 */
package com.dranorex.clockhrm.callback

interface Navigator {
    fun onItemSelected(itemData: Any?, position: Int)
    fun onItemAddMore(itemData: Any?, position: Int)
    fun onItemSubmit(itemData: Any?, positionInnerItems: Int)
}
