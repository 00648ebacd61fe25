/*
 * Tests MainActivity's start-up. On a first launch it swaps the banner into adView after the
 * looper idles and saves the Firebase token under "Token_Id". It also schedules one RTC_WAKEUP
 * alarm to broadcast to AlarmReceiver at the next 11:30, and needs two back presses to exit. A
 * second launch schedules no alarm, and a second back press 2000 ms after the first only warns
 * again.
 */
package com.lannolor.bollywoodactress.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.lannolor.bollywoodactress.wallpaper.activity.MainActivity;
import com.lannolor.bollywoodactress.wallpaper.notification.AlarmReceiver;
import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLaunchTest extends AppTestBase {

    private static List<ScheduledAlarm> alarms(MainActivity activity) {
        return shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    @Test
    public void firstLaunchArmsAlarmKeepsTokenSwapsBannerAndTwoBacksExit() {
        // Only create runs, so the state before the main looper is idled can be checked: the
        // banner is still in llAdView and adView is GONE.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        LinearLayout llAdView = activity.findViewById(R.id.llAdView);
        View adView = activity.findViewById(R.id.adView);
        View banner = llAdView.getChildAt(0);
        assertTrue(banner instanceof com.facebook.ads.AdView);
        assertEquals(View.GONE, adView.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(banner.getParent());
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(),
                PreferenceManager.getDefaultSharedPreferences(activity).getString("Token_Id", null));

        List<ScheduledAlarm> scheduled = alarms(activity);
        // Exactly one alarm is scheduled on the first launch.
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The expected time is today at 11:30:00.000, or tomorrow if that time has passed.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 11);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (at.before(Calendar.getInstance())) {
            at.add(Calendar.DAY_OF_MONTH, 1);   // 11:30 has passed today: the next one
        }
        // The app leaves the milliseconds of "now" in place, so the alarm lands within 11:30:00.
        long late = alarm.triggerAtTime - at.getTimeInMillis();
        // For example, at 09:15:42.345 the alarm is 11:30:00.345 today, so late is 345.
        assertTrue("alarm at " + late + " ms from 11:30:00", late >= 0 && late < 1000);
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The alarm must send a broadcast to AlarmReceiver, not start an activity.
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());

        activity.onBackPressed();
        // The first press only warns with a toast and leaves the activity running.
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press 1900 ms after the first still counts as a repeat and finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondLaunchSchedulesNoAlarm() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlarmManager alarmManager = first.getSystemService(AlarmManager.class);
        // The first launch's alarm is cancelled, so an empty list afterwards means the second
        // launch scheduled nothing.
        alarmManager.cancel(alarms(first).get(0).operation);
        first.finish();

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(alarms(second).isEmpty());
    }

    @Test
    public void backPressWarnsAgainOnceTwoSecondsHavePassed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        // After 2000 ms the window has passed: the press warns again, making two toasts, and the
        // activity keeps running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
