/*
 * Initialises OneSignal at process start and decides what an opened notification does. A
 * notification with a non-empty launch URL is left alone. One with additional data stores its
 * kamuUrl and kamuTitle in Globals and restarts MainActivity_, whose onCreate then opens the
 * browser when the URL is non-empty. Anything else, or any failure, opens MainActivity_ plainly.
 */
package co.meldaza.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import co.meldaza.Globals;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialisation errors are discarded so that application start-up continues without
        // notifications.
        try {
            OneSignal.initWithContext(this);

            OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

            OneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler(this));
        } catch (Exception ex) {
        }


    }

    /**
     * Non-static inner class, so startActivity here resolves to the enclosing Application's
     * method.
     */
    public class NotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler {

        Context context;

        public NotificationOpenedHandler(Context context) {
            this.context = context;
        }

        // This fires when a notification is opened by tapping on it.
        @Override
        public void notificationOpened(OSNotificationOpenedResult result) {
            try {
                String launchUrl = result.getNotification().getLaunchURL();
                // Returns early only for a non-empty launch URL.
                if (launchUrl != null && launchUrl.compareToIgnoreCase("") != 0) {
                    return;
                }
                JSONObject data = result.getNotification().getAdditionalData();
                if (data != null) {
                    System.out.println(data);
                    Intent intent = new Intent(context, MainActivity_.class);
                    // NEW_TASK is needed because the start comes from an Application context.
                    // CLEAR_TASK recreates MainActivity_, so its onCreate runs again and reads the
                    // new browsURL.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // optString returns null when the key is absent. MainActivity then treats it
                    // as no URL and preloads the popup instead.
                    Globals.getInstance().browsURL = data.optString("kamuUrl", null);
                    Globals.getInstance().browsTitle = data.optString("kamuTitle", null);
                    System.out.println(Globals.getInstance().browsURL);
                    startActivity(intent);
                } else {
                    openDefaultActivity(context);
                }
            } catch (Exception ignored) {
                // Any failure while handling the data still tries to open the home screen. A
                // second failure is discarded.
                try {
                    openDefaultActivity(context);
                } catch (Exception ignored2) {
                }
            }
        }

        public void openDefaultActivity(Context context) {
            Intent intent = new Intent(context, MainActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
