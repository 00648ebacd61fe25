/*
 * Tests the wallpaper viewer's download, set-as-wallpaper and share buttons under Robolectric,
 * opening the viewer from a recent-list tile through the base class. Each test clicks a button,
 * finishes the enqueued DownloadManager request by setting its status on the shadow, then polls
 * for the toast, chooser or share intent the viewer produces in response. A custom shadow of
 * DownloadManager.Request gives public-directory destinations a real folder. Before each test,
 * FileProvider's static root cache is emptied. The reward-gate test reads and writes the click
 * counter in preferences through AdManager to check which clicks are counted.
 */
package com.lannolor.bollywoodactress.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import app.ads.helper.AdManager;
import app.constants.AppConstants;

import com.lannolor.bollywoodactress.wallpaper.activity.FullActivity;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 4 item 3: download, set as wallpaper and share, behind the permission and the reward gate. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ViewerDownloadTest.LegacyStorageRequest.class)
public class ViewerDownloadTest extends ViewerTestBase {

    /** Takes the app's own top-level folder as a device does for a targetSdk 28 app (the SDK 35 shadow won't). */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * Robolectric injects the real Request here so the shadowed setter can return it, keeping
         * the builder-style chaining the real method allows.
         */
        @RealObject DownloadManager.Request request;

        /**
         * Replaces the SDK method: it resolves the public folder for the given type and creates it
         * if needed, so the request's destination later names a file the share step can look up.
         */
        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String type, String path) {
            File dir = Environment.getExternalStoragePublicDirectory(type);
            dir.mkdirs();
            setDestinationFromBase(dir, path);
            // Returns the same request, as the real setter does, so further setters can be chained
            // on it.
            return request;
        }
    }

    /**
     * Preference key under which AdManager keeps the reward click count; it is read once for all
     * tests.
     */
    private static final String COUNT = AppConstants.INSTANCE.getRewardClickCountKey();

    /** FileProvider keeps the first test's storage roots in a static map. */
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Grants both storage permissions on the application's shadow; tests that call it before
     * clicking skip the permission prompt.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The viewer's own DownloadManager seen through its shadow, which records every enqueued
     * request and lets tests set each one's status.
     */
    private static ShadowDownloadManager downloads(FullActivity viewer) {
        return shadowOf(viewer.getDownloadManager());
    }

    /**
     * The shadow of the request whose id getDownloadId_() returns, so it follows whichever
     * download the viewer started most recently.
     */
    private static ShadowDownloadManager.ShadowRequest last(FullActivity viewer) {
        return shadowOf(downloads(viewer).getRequest(viewer.getDownloadId_()));
    }

    private static Intent chooser(FullActivity viewer) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next started-for-result intent off the shadow's queue, so intents
        // with any request code other than 86 are skipped. The array cell lets the lambda hand the
        // matching one out.
        waitFor(() -> (started[0] = shadowOf(viewer).getNextStartedActivityForResult()) != null
                && started[0].requestCode == 86);
        return started[0].intent;
    }

    private static int count(FullActivity viewer) {
        // -1 is passed as the fallback value, so an unwritten counter shows up as -1 rather than
        // 0.
        return AdManager.Companion.getPreferenceInt(viewer, COUNT, -1);
    }

    private static void click(FullActivity viewer, int id) {
        viewer.findViewById(id).performClick();
    }

    @Test
    public void downloadAsksForStorageThenDownloadsAndToasts() throws Exception {
        FullActivity viewer = openRecent(1, R.id.rltThree);   // modern_08
        click(viewer, R.id.llDownload);
        // Without storage permission the first click only asks for it, with request code 111, and
        // enqueues nothing.
        assertEquals(111, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertEquals(0, downloads(viewer).getRequestCount());

        grantStorage();
        click(viewer, R.id.llDownload);
        assertEquals(1, downloads(viewer).getRequestCount());
        assertEquals(server.baseUrl().replace("Wallpaper/Api_console/", "img/modern_08.png"),
                last(viewer).getUri().toString());
        // The progress dialog stays up while the download is pending and must be gone once the
        // success toast appears.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Thread.sleep(200);                      // polls while DownloadManager reports a total size of 0
        last(viewer).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The viewer notices the status change on its own schedule, so the toast is polled for
        // rather than asserted at once.
        waitFor(() -> "Download Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }

    /**
     * Each button enqueues its own download and acts only after that download succeeds.
     * Set-wallpaper opens a chooser wrapping ACTION_ATTACH_DATA with request code 86, and share
     * starts an ACTION_SEND.
     */
    @Test
    public void setWallpaperAndShareActOnTheDownloadedFile() {
        grantStorage();
        FullActivity viewer = openRecent(1, R.id.rltThree);
        click(viewer, R.id.llSetWallpaper);
        last(viewer).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent chooser = chooser(viewer);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());

        click(viewer, R.id.llShare);
        // The destination's file name is read before completion so the shared stream URI can be
        // matched to the same file.
        String file = last(viewer).getDestination().getLastPathSegment();
        last(viewer).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent[] share = new Intent[1];
        waitFor(() -> (share[0] = shadowOf(viewer).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, share[0].getAction());
        Uri stream = share[0].getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is served through the app's FileProvider authority rather than as a plain
        // file URI.
        assertEquals("com.lannolor.bollywoodactress.wallpaper.provider", stream.getAuthority());
        assertEquals(file, stream.getLastPathSegment());
    }

    /**
     * The counter starts at 3. The download click is counted and raises it to 4. The set-wallpaper
     * click is gated, but with no video loaded it downloads anyway and leaves 4, and share is not
     * counted, so three requests exist.
     */
    @Test
    public void rewardGateCountsFreeClicksAndResumesThePendingAction() {
        grantStorage();
        FullActivity viewer = openRecent(1, R.id.rltThree);
        AdManager.Companion.putPreferenceInt(viewer, COUNT, 3);
        click(viewer, R.id.llDownload);         // the third free click
        assertEquals(4, count(viewer));
        click(viewer, R.id.llSetWallpaper);     // gated: no video loaded, so it downloads as it is
        assertEquals(4, count(viewer));
        click(viewer, R.id.llShare);            // never gated
        assertEquals(4, count(viewer));
        assertEquals(3, downloads(viewer).getRequestCount());
        // The three requests have consecutive ids ending at getDownloadId_(), so this loop fails
        // each of them.
        for (long id = viewer.getDownloadId_() - 2; id <= viewer.getDownloadId_(); id++) {
            shadowOf(downloads(viewer).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        }
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));

        viewer.onRewarded(null);                // the pending set-wallpaper goes on
        // The reward sets the counter back to 1 and re-runs the pending set-wallpaper, which
        // enqueues a fourth request.
        assertEquals(1, count(viewer));
        assertEquals(4, downloads(viewer).getRequestCount());
        last(viewer).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        chooser(viewer);
    }
}
