package com.dranorex.clockhrm.admin.activity;

/**
 * The on-duty list: the present list's screen, given the "totalloddetails" endpoint in the "url" extra.
 */
public class TotalOD extends TotalPresentActivity {
}
