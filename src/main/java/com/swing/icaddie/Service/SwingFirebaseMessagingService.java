/*
 * Handles Firebase Cloud Messaging callbacks. A message with a notification payload becomes a
 * system notification that opens FirstActivity_, while data payloads are only logged in debug
 * builds. A new token is sent to the backend through ServerUtilities, and a successful response
 * updates and saves Preferences. A "registrationComplete" broadcast follows every token callback,
 * whatever the server replied.
 */
package com.swing.icaddie.Service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galrifen.libs.CommonSettings;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.swing.icaddie.FirstActivity_;
import com.swing.icaddie.R;

import org.json.JSONObject;

public class SwingFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "Firebase";
    /**
     * Request code of the PendingIntent in sendNotification; it is the same for every
     * notification.
     */
    public static final int FIREBASE_REQUEST = 296;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // All logging here is gated on CommonSettings.DEBUG, so release builds log nothing.
        if (CommonSettings.DEBUG) Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            if (CommonSettings.DEBUG) Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            if (CommonSettings.DEBUG) Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // Only the notification payload produces a notification; a data-only message is logged
            // and then dropped.
            sendNotification(remoteMessage.getNotification());
        }
    }

    @Override
    public void onNewToken(String s) {
        if (CommonSettings.DEBUG) Log.d(TAG, "onNewToken: " + s);

        sendRegistrationToServer(s);

        // Notify that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // Sent even when registration failed, because sendRegistrationToServer catches its own
        // exceptions.
        sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) {
        // A cold start (FCM starting the process) has not loaded the stored settings yet.
        if (Preferences.Access_Token == null) Preferences.initWithSharedPreferences(this);
        try {
            String returnVal = ServerUtilities.sendRegistrationToServer(token);
            if (CommonSettings.INFORMATION) Log.i("Firebase", "Registration response received");

            // A response that is not a JSON object throws JSONException, which the catch below
            // absorbs, so nothing is saved.
            JSONObject res = new JSONObject(returnVal);
            // optBoolean yields false when status is missing, so such a response is treated as a
            // failure and nothing is stored.
            if (res.optBoolean("status")) {
                if (!res.isNull("data")) {
                    // Stored user settings are wiped before the new access token from data is
                    // written.
                    Preferences.clearUserConfig(this);
                    JSONObject _data = res.optJSONObject("data");
                    Preferences.Access_Token = _data.optString("ACCESS_TOKEN");
                }

                // These fields are written only on success and are persisted together by
                // saveConfig.
                Preferences.isFCMVersion = true;
                Preferences.RegistrationId = token;
                Preferences.SendTokenToServer = true;
                Preferences.saveConfig(this);
            }
        } catch (Exception e) {
            // Failures are swallowed; with DEBUG off they leave no trace.
            if (CommonSettings.DEBUG) e.printStackTrace();
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param notification FCM message notification received.
     */
    private void sendNotification(RemoteMessage.Notification notification) {
        Intent intent = new Intent(this, FirstActivity_.class);
        // CLEAR_TOP removes any activities above an existing FirstActivity_ instead of stacking a
        // new copy; the action lets the activity tell a notification launch apart.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("Notification");

        // FLAG_ONE_SHOT makes the PendingIntent usable only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, FIREBASE_REQUEST, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
