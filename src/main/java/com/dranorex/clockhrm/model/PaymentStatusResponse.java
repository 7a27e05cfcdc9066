package com.dranorex.clockhrm.model;

import com.dranorex.pojo.BaseModel;

/** The answer of fetch_lms_aeps_response: its success and message. */
public class PaymentStatusResponse extends BaseModel {
}
