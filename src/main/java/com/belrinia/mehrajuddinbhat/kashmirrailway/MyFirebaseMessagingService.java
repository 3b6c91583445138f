/*
 * Turns incoming messages that carry a notification payload into a system notification.
 * onMessageReceived takes the title and body and passes them to sendnotification. sendnotification
 * creates the "notify" channel on API 26 and above, then builds a notification with big text, the
 * default sound and an "OPEN MESSAGE" action. Both the tap and the action open NoticeBoardList.
 * Any exception in that method is logged, and then nothing is shown.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belrinia.mehrajuddinbhat.kashmirrailway.noticeboard.NoticeBoardList;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A message with only a data payload has no notification to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        // The title or body can be null when the payload omits them; they are passed on unchanged.
        String title = remoteMessage.getNotification().getTitle();
        String message = remoteMessage.getNotification().getBody();
        sendnotification(message, title, new Intent("OPEN_ACTIVITY_1"));
    }

    /**
     * Takes the body first and the title second, the reverse of the order in which
     * onMessageReceived reads them.
     */
    public void sendnotification(String messagebody, String mtitle, Intent click_action) {
        try {
            // Channels exist only on API 26+. The id "notify" must match the builder's.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists is allowed, so this runs on every message
                // without error.
                NotificationChannel notificationChannel = new NotificationChannel("notify", "notify", NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            click_action.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            click_action.setAction("YES_ACTION");
            Intent notificaionintent = new Intent(this, NoticeBoardList.class);
            // NEW_TASK is needed to start an activity from a service.
            notificaionintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Both PendingIntents share request code 0 and the same intent.
            PendingIntent pendingintent = PendingIntent.getActivity(this, 0, notificaionintent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Uses the system's default notification sound.
            Uri sounduri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            PendingIntent startpending = PendingIntent.getActivity(this, 0, notificaionintent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The notification is posted with id 0, so each new message replaces the one still on
            // screen.
            NotificationCompat.Builder noti = new NotificationCompat.Builder(this, "notify");
            noti.setSmallIcon(R.drawable.notification_icon);
            noti.setContentTitle(mtitle);
            noti.setContentText(messagebody);
            noti.addAction(R.drawable.help_icon, "OPEN MESSAGE", pendingintent);
            // With auto-cancel set, tapping the notification opens NoticeBoardList and removes it
            // from the shade.
            noti.setSound(sounduri).setContentIntent(startpending).setAutoCancel(true);
            // BigTextStyle shows the whole body when expanded, instead of one truncated line.
            noti.setStyle(new NotificationCompat.BigTextStyle().bigText(messagebody));
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(0, noti.build());
        } catch (Exception e) {
            // Failures such as a missing resource or a null system service are logged under the
            // tag "notification".
            Log.e("notification", "Not shown", e);
        }
    }
}
