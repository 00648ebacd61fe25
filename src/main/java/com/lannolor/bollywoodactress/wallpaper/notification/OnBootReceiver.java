/*
 * Broadcast receiver that, for any broadcast it gets, prints a message, creates a MainActivity
 * with new, gives it the receiver's context and calls its scheduleAlarm.
 */
package com.lannolor.bollywoodactress.wallpaper.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannolor.bollywoodactress.wallpaper.activity.MainActivity;

public final class OnBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.print("On Restart Mobile");
        MainActivity activity = new MainActivity();
        activity.setContext(context);
        activity.scheduleAlarm();
    }
}
