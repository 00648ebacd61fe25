/*
 * Calls AdManager.showInterstitialAd fifteen times with the tap number as the position. Only taps
 * 2, 5, 12 and 15 should create a new showing dialog and a new interstitial with the configured
 * placement id. On those taps the listener runs only after the main looper is idled, and the
 * dialog has closed by then. On the other taps the dialog stays the same and the listener is
 * called at once.
 */
package com.lannolor.bollywoodactress.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import app.ads.helper.AdManager;
import app.constants.AppConstants;

import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerInterstitialTest {

    @Test
    public void adOnTaps2_5_12ThenCountStartsOverAndEveryTapGoesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        List<Integer> delivered = new ArrayList<>();
        // The counter lives on the companion and is set to 1 before the first tap; the expected ad
        // taps depend on this starting value.
        AdManager.Companion.setAdCounter(1);
        InterstitialAd lastAd = null;
        // Taps 13-15: the count restarts at 0 after the 12th, so its second ad tap (counter 2) is tap 15.
        for (int tap = 1; tap <= 15; tap++) {
            // Captured before the call, so a new dialog instance shows that this tap took the ad
            // path.
            Dialog before = AdManager.Companion.getDialog();
            AdManager.Companion.showInterstitialAd(activity, (v, position) -> {
                assertSame(view, v);
                delivered.add(position);
            }, view, tap);
            boolean ad = tap == 2 || tap == 5 || tap == 12 || tap == 15;
            Dialog dialog = AdManager.Companion.getDialog();
            if (ad) {
                assertNotSame("tap " + tap, before, dialog);
                assertTrue("tap " + tap, dialog.isShowing());
                assertNotSame(lastAd, AdManager.Companion.getInterstitialAd());
                lastAd = AdManager.Companion.getInterstitialAd();
                assertEquals(AppConstants.INSTANCE.getInterstitialAdId(), lastAd.getPlacementId());
                // On an ad tap, this tap has not reached the listener yet, so only the earlier
                // taps have been delivered.
                assertEquals("tap " + tap, tap - 1, delivered.size());
                // Running the posted main-looper work closes the dialog and delivers this tap.
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(dialog.isShowing());
            } else {
                assertSame("tap " + tap, before, dialog);
            }
            // Every tap reaches the listener exactly once, ad or not, by the end of its turn.
            assertEquals("tap " + tap, tap, delivered.size());
            // The position the listener receives is the tap number passed in.
            assertEquals(tap, (int) delivered.get(tap - 1));
        }
    }
}
