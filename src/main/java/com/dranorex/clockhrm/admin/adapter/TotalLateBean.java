package com.dranorex.clockhrm.admin.adapter;

/**
 * One employee row of the late list: the same fields as a present row.
 */
public class TotalLateBean extends TotalPresentBean {
}
