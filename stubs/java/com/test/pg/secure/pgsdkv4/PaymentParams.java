// Stand-in for the payment gateway SDK's PaymentParams: the order details handed to the payment screen
package com.test.pg.secure.pgsdkv4;

import android.os.Bundle;

public class PaymentParams {
    final Bundle values = new Bundle();

    public void setAPiKey(String value) { values.putString("api_key", value); }
    public void setAmount(String value) { values.putString("amount", value); }
    public void setEmail(String value) { values.putString("email", value); }
    public void setName(String value) { values.putString("name", value); }
    public void setPhone(String value) { values.putString("phone", value); }
    public void setOrderId(String value) { values.putString("order_id", value); }
    public void setCurrency(String value) { values.putString("currency", value); }
    public void setDescription(String value) { values.putString("description", value); }
    public void setCity(String value) { values.putString("city", value); }
    public void setState(String value) { values.putString("state", value); }
    public void setAddressLine1(String value) { values.putString("address_line_1", value); }
    public void setAddressLine2(String value) { values.putString("address_line_2", value); }
    public void setZipCode(String value) { values.putString("zip_code", value); }
    public void setCountry(String value) { values.putString("country", value); }
    public void setReturnUrl(String value) { values.putString("return_url", value); }
    public void setMode(String value) { values.putString("mode", value); }
    public void setUdf1(String value) { values.putString("udf1", value); }
    public void setUdf2(String value) { values.putString("udf2", value); }
    public void setUdf3(String value) { values.putString("udf3", value); }
    public void setUdf4(String value) { values.putString("udf4", value); }
    public void setUdf5(String value) { values.putString("udf5", value); }
    public void setEnableAutoRefund(String value) { values.putString("enable_auto_refund", value); }
    public void setOfferCode(String value) { values.putString("offer_code", value); }
}
