/*
 * Turns incoming push messages into system notifications, but only while a user id is stored in
 * shared preferences. onMessageReceived parses the payload as JSON, reads title and message from
 * its "data" object and, for collection approval results, splits an id off the message.
 * addNotification then posts the notification, and setIntent picks the screen it opens from the
 * title. State passes between these calls through the title, message and idVal fields, so idVal
 * must be set in onMessageReceived before setIntent runs.
 */
package com.dranorex.clockhrm.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.MainActivity;
import com.dranorex.clockhrm.activity.TaskActivity;
import com.dranorex.clockhrm.activity.ViewLeaveActivity;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.collection.CollEmiArrPayment;
import com.dranorex.clockhrm.collection.CollectionEmp;
import com.dranorex.clockhrm.utils.Utils;

import java.util.Random;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private String TAG = MyFirebaseMessagingService.class.getSimpleName();
    AppSharedPreference appSharedPreference;
    String title="";
    String message="";
    /**
     * Written in onMessageReceived and read by setIntent only for the two collection approval
     * titles.
     */
    String idVal="";
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        appSharedPreference = AppSharedPreference.getsharedprefInstance(this.getApplicationContext());
        // With an empty user id the message is dropped, so nothing is shown before a user is
        // stored.
        if (appSharedPreference.getUserId().isEmpty())
            return;
        try {
                // The payload map's string form must parse as JSON holding a nested "data" object
                // with "title" and "message"; if either key is missing, getString throws and no
                // notification is posted.
                String obj = remoteMessage.getData().toString();
                JSONObject object = new JSONObject(obj);
                JSONObject data = object.getJSONObject("data");
                title = data.getString("title");
                message = data.getString("message");
                if(title.equalsIgnoreCase("Collection Payment Approved")
                        || title.equalsIgnoreCase("Collection Payment Disapproved")){
                    // Reset before splitting so a message without an id does not reuse the id of
                    // an earlier one.
                    idVal="";
                    // Utils.idSpilt is used as a regular expression by split: text before the
                    // first match becomes the shown message and the piece after it becomes the id,
                    // while an absent separator leaves idVal empty.
                    String s[]=message.split(Utils.idSpilt);
                    message=s[0];
                    if(s.length>1){
                        idVal=s[1];
                    }

                }
                addNotification(title,message);
        } catch (Exception e) {
            // On failure the fields are set to a fixed text, but no notification is posted from
            // this path.
            e.getMessage();
            title="Acme Finance";
            message="Acme Finance";
        }

    }

    public void addNotification(String title, String mssg1) {
        Random random = new Random();
        // One random value from 0 to 999 serves as both the PendingIntent request code and the
        // notification id, so notifications replace each other only when the random values
        // coincide.
        int m = random.nextInt(1000);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_ONE_SHOT lets the pending intent be sent once; tapping the notification launches
        // the screen chosen by setIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, m, setIntent(title,mssg1), PendingIntent.FLAG_ONE_SHOT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later a notification must belong to a channel; channel "0" is
            // registered on every call, taking the current title as its name.
            NotificationChannel mChannel = new NotificationChannel("0", title, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(mssg1);
            mChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(mChannel);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "0");
            mBuilder.setContentTitle(title)
                    .setSmallIcon(R.drawable.logo)
                    .setContentText(mssg1)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setColor(ContextCompat.getColor(this, R.color.trans))
                    .setAutoCancel(true)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(contentIntent);
            mNotificationManager.notify(m, mBuilder.build());
        } else {
            // Before channels existed, sound is set per notification, here the default
            // notification ringtone.
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setContentText(mssg1)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(this, R.color.trans))
                    .setSound(alarmSound)
                    .setSmallIcon(R.drawable.logo)
                    .setContentIntent(contentIntent);
            NotificationManager mNotificationManager1 =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager1.notify(m, mBuilder.build());
        }
    }


    /**
     * Chooses the target screen by case-insensitive title match. Titles must equal these strings
     * exactly apart from case, including the spelling "Applyied Leave". Collection request and
     * approval screens also get extras naming the page type and API types, or the id parsed from
     * the message. An unmatched title keeps the bare Intent created first, which names no
     * activity. If building the intent throws, the method returns an intent for MainActivity
     * instead.
     */
    private Intent setIntent(String title, String messs) {
        Intent intent = null;
        try {
            intent = new Intent();
            if(title.equalsIgnoreCase("Applyied Leave") || title.equalsIgnoreCase("Leave Approval")){
                intent = new Intent(this, ViewLeaveActivity.class);
            } else if(title.equalsIgnoreCase("Create New Task")){
                intent = new Intent(this, TaskActivity.class);
            }else if(title.equalsIgnoreCase("Collection Payment Request")){
                intent = new Intent(this, CollectionEmp.class);
                intent.putExtra("page_type",4);
                intent.putExtra("collection_arrear","collectionClick");
                intent.putExtra("api_type_coll","client_loan_approval");
                intent.putExtra("api_type_arr","client_arrear_approval");
            } else if(title.equalsIgnoreCase("Collection Payment Approved")
                    || title.equalsIgnoreCase("Collection Payment Disapproved")) {
                intent = new Intent(this, CollEmiArrPayment.class);
                intent.putExtra("page_type", 3);
                intent.putExtra("collection_arrear", "collectionClick");
                intent.putExtra("id", idVal);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            intent = new Intent(this, MainActivity.class);
        }
        return intent;
    }
}
