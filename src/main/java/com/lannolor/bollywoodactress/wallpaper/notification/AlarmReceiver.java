/*
 * Broadcast receiver that posts a notification titled with the app name. Tapping the notification
 * opens MainActivity and dismisses it.
 */
package com.lannolor.bollywoodactress.wallpaper.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lannolor.bollywoodactress.wallpaper.R;
import com.lannolor.bollywoodactress.wallpaper.activity.MainActivity;

public final class AlarmReceiver extends BroadcastReceiver {

    /**
     * The same id is used to create the channel and to build the notification, so the notification
     * is posted on that channel.
     */
    private static final String CHANNEL_ID = "wallpaper";

    /**
     * Fired by the alarm MainActivity.scheduleAlarm sets; posts one notification that opens
     * MainActivity.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String title = context.getString(R.string.app_name);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel again with an existing
        // id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, MainActivity.class);
        // Request code 0 and no flags are used.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText("New wallpapers are waiting for you")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The fixed id 0 makes each alarm replace the previous notification instead of adding
        // another.
        manager.notify(0, builder.build());
    }
}
