/*
 * Feeds Firebase data messages straight into MyFirebaseMessagingService and inspects the
 * notification it posts. The notification's text, and the intent saved in its content
 * PendingIntent, show which screen a push opens and with which extras. Each push wraps a title and
 * message in a JSON data field, and a message may carry an id after ##.
 */
package com.dranorex.clockhrm.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.TaskActivity;
import com.dranorex.clockhrm.collection.CollEmiArrPayment;
import com.dranorex.clockhrm.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTest {

    static Intent push(String title, String message) {
        Bundle data = new Bundle();
        // The JSON is built by concatenation, so the title and message must not contain quotes or
        // backslashes.
        data.putString("data", "{\"title\":\"" + title + "\",\"message\":\"" + message + "\"}");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is read; its text is the part of the message before
        // ##, so Payment approved##57 shows as Payment approved.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(message.split("##")[0], shadowOf(shown).getContentText().toString());
        // The PendingIntent is not fired; its saved intent is returned so the tests can check it
        // or build the target screen from it.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void aTaskPushShowsANotificationThatOpensTheTasks() {
        loginAs("103", "13");
        Intent open = push("Create New Task", "You have been assigned Stock audit by Rahul Nair");
        assertEquals(TaskActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void aPaymentPushCarriesItsIdToThePaymentScreen() {
        loginAs("103", "13");
        // The id after ## (57) travels as the id extra of the payment screen's intent.
        Intent open = push("Collection Payment Approved", "Payment approved##57");
        assertEquals(CollEmiArrPayment.class.getName(), open.getComponent().getClassName());
        assertEquals("57", open.getStringExtra("id"));
    }

    @Test
    public void aTappedPaymentPushOpensThePaymentScreenWithItsClient() {
        loginAs("103", "13");
        Intent open = push("Collection Payment Approved", "Payment approved##1");
        // Id 1 matches a seeded payment, so a screen built from the push's intent loads that
        // payment's client name.
        CollEmiArrPayment screen = Robolectric.buildActivity(CollEmiArrPayment.class, open).setup().get();
        TextView name = screen.findViewById(R.id.pay_name);
        waitUntil(() -> name.getText().toString().equals("Name : Sunita Pawar"));
    }
}
