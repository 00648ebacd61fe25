/*
 * Follows the boot path without starting any activity. BOOT_COMPLETED must leave one RTC_WAKEUP
 * alarm aimed at AlarmReceiver. Firing that alarm must post one notification titled with app_name,
 * whose content intent opens MainActivity.
 */
package com.lannolor.bollywoodactress.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.lannolor.bollywoodactress.wallpaper.activity.MainActivity;
import com.lannolor.bollywoodactress.wallpaper.notification.AlarmReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiversTest {

    @Test
    public void bootRearmsAlarmWhoseNotificationOpensMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, so idling runs the receivers before
        // alarms are read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).type);
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(scheduled.get(0).operation).getSavedIntent().getComponent().getClassName());

        // fireAlarm sends the alarm's pending broadcast, and idling lets AlarmReceiver post its
        // notification.
        alarms.fireAlarm(scheduled.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted =
                shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.app_name),
                posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        ShadowPendingIntent open = shadowOf(posted.get(0).contentIntent);
        // The content intent must start an activity, not send a broadcast.
        assertTrue(open.isActivityIntent());
        assertEquals(MainActivity.class.getName(),
                open.getSavedIntent().getComponent().getClassName());
    }
}
