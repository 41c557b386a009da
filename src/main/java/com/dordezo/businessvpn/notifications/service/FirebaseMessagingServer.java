/*
 * Turns each incoming Firebase data message into a system notification. onMessageReceived takes
 * the title and html_body values from the data map and hands them to showNotification. That method
 * first posts a NotificationEvent on the default EventBus so subscribers can react, then builds a
 * notification that opens NotificationsActivity.
 */
package com.dordezo.businessvpn.notifications.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.events.NotificationEvent;
import com.dordezo.businessvpn.notifications.NotificationsActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FirebaseMessagingServer extends FirebaseMessagingService {

    /**
     * Notification id counter starting at 1; a new service instance starts again at 1, and reusing
     * an id replaces the notification shown under it.
     */
    private int messageId = 1;

    private void showNotification(String title, String body) {
        EventBus.getDefault().post(new NotificationEvent());

        Intent intent = new Intent(getApplicationContext(), NotificationsActivity.class);
        // NEW_TASK is needed because the activity is started from a service context rather than
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With FLAG_UPDATE_CURRENT and request code 0, every notification shares one PendingIntent,
        // so an earlier notification still opens the list after a later one is posted.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_push)
                .setContentTitle(title)
                .setContentText(body)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pIntent)
                .setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Post-increment: the first message uses id 1 and the next uses 2, so they show side by
        // side.
        notificationManager.notify(messageId++, builder.build());
    }

    @Override public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        // Map.get gives null for an absent key, and that null is passed straight to the builder.
        String body = data.get("html_body");
        String title =  data.get("title");
        showNotification(title, body);
    }
}
