/*
 * Checks DataRepository.getPaymentStatus by turning its callback into one string: the request id
 * and success value when the call succeeds, or the exception message when it fails. One paid
 * transaction id is checked, along with a failed one and an unknown one.
 */
package com.dranorex.clockhrm.repo;

import static org.junit.Assert.assertEquals;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.callback.ResponseListener;
import com.dranorex.clockhrm.model.PaymentStatusResponse;

import org.json.JSONObject;
import org.junit.Test;

public class PaymentStatusTest extends AppTest {

    /** What getPaymentStatus answers for a transaction id: "0" (paid) or the failure's message. */
    private static String status(String id) throws Exception {
        loginAs("101", "11");
        // A one-element array lets the anonymous listener hand back its answer; a plain local
        // would have to be effectively final.
        String[] answer = new String[1];
        new DataRepository().getPaymentStatus("7", new JSONObject().put("param_a", id), new ResponseListener() {
            @Override
            public void onSuccess(String requestId, Object instance) {
                // The request id passed in, "7", comes back as the prefix, so a paid transaction
                // reads "7:0".
                answer[0] = requestId + ":" + ((PaymentStatusResponse) instance).getSuccess();
            }

            @Override
            public void onFailure(Object t) {
                answer[0] = ((Exception) t).getMessage();
            }
        });
        // The callback arrives later, so the test waits until either branch has written the
        // answer.
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void paidTransactionIsReportedAsSuccessZero() throws Exception {
        assertEquals("7:0", status("TXN1001"));
    }

    @Test
    public void failedOrUnknownTransactionIsAFailure() throws Exception {
        assertEquals("Payment Failed", status("TXN1002"));
        assertEquals("Payment Failed", status("TXN9999"));
    }
}
