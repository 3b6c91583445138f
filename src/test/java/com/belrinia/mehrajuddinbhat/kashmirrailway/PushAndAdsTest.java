/*
 * Feeds hand-built push messages to the app's messaging service and checks what the notification
 * manager's shadow recorded. It then checks the ad pacing kept by the SharedPreference singleton.
 * The pacing test moves the stored request time into the past by rewriting it in the preferences
 * file that canIRequestNewAd reads.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.belrinia.mehrajuddinbhat.kashmirrailway.noticeboard.NoticeBoardList;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 18 and 19: a push message's notification and the interstitials' pacing. */
public class PushAndAdsTest extends AppTest {
    @Test
    public void pushMessageBecomesNotificationThatOpensNoticeBoard() {
        launch();
        Bundle payload = new Bundle();
        // gcm.n.e set to "1" marks the payload as a notification message, so the RemoteMessage has
        // a notification part built from the gcm.n keys.
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "Trains resume");
        payload.putString("gcm.n.body", "From Monday");
        // setupService creates the service and runs onCreate, so onMessageReceived then runs
        // synchronously on the test thread, as the messaging runtime would call it.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(payload));

        Context app = RuntimeEnvironment.getApplication();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("notify", notification.getChannelId());
        assertEquals("Trains resume", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("From Monday", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("OPEN MESSAGE", notification.actions[0].title.toString());
        assertEquals(NoticeBoardList.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessageShowsNoNotification() {
        launch();
        Bundle payload = new Bundle();
        // With no gcm.n keys at all, the message carries data only.
        payload.putString("notice", "Trains resume");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(payload));
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }

    @Test
    public void aRecordedAdHoldsOffNewRequestsForFortySeconds() {
        launch();
        // Clearing the static instance makes getInstance build a new one, so pacing state left by
        // another test does not leak into this one.
        SharedPreference.instance = null;
        SharedPreference pacing = SharedPreference.getInstance();
        assertTrue(pacing.canIRequestNewAd());
        pacing.setAdRequested();
        assertFalse(pacing.canIRequestNewAd());
        Context app = KashmirRailway.getContext();
        // Shifts the stored request time, kept as a millisecond string, 39 000 ms back. That is
        // still inside the gap, so requests stay blocked.
        app.getSharedPreferences("X78992", 0).edit()
                .putString("X728920", String.valueOf(System.currentTimeMillis() - 39_000)).commit();
        assertFalse(pacing.canIRequestNewAd());
        app.getSharedPreferences("X78992", 0).edit()
                .putString("X728920", String.valueOf(System.currentTimeMillis() - 40_000)).commit();
        assertTrue(pacing.canIRequestNewAd());
    }
}
