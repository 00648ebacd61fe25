package com.lannolor.bollywoodactress.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ads.helper.AdManager;

import com.lannolor.bollywoodactress.wallpaper.activity.FullActivity;
import com.lannolor.bollywoodactress.wallpaper.activity.MainActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Reaches the viewer as a user does, by a tap on a list tile. */
public abstract class ViewerTestBase extends AppTestBase {

    /** MainActivity with the first recent page shown (9 wallpapers, newest first). */
    protected static ActivityController<MainActivity> startMain() {
        // The recent list fills in the background, so wait until it has a row.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView recent = main.get().findViewById(R.id.lvRecentWall);
        waitFor(() -> recent.getChildCount() > 0);
        return main;
    }

    /** Taps a tile of a list row, the ad counter at adCounter, and opens the viewer it starts. */
    protected static FullActivity tap(Activity host, int listId, int row, int tileId, int adCounter) {
        ListView list = host.findViewById(listId);
        // Only rows on screen have child views, so scroll the row into view first.
        list.setSelection(row);
        waitFor(() -> list.getFirstVisiblePosition() <= row && row <= list.getLastVisiblePosition());
        // the tile ignores taps within a second of boot, which a device is always past
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The counter decides whether the tap takes the ad path: openRecent uses 0, and the
        // category test uses 2.
        AdManager.Companion.setAdCounter(adCounter);
        // Child indexes count from the first visible row, not from the top of the list.
        list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(tileId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Robolectric only records the started intent, so the viewer is built from that intent
        // here.
        FullActivity viewer = Robolectric.buildActivity(FullActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    protected static FullActivity openRecent(int row, int tileId) {
        return tap(startMain().get(), R.id.lvRecentWall, row, tileId, 0);
    }

    protected static void swipe(FullActivity viewer, int position) {
        ((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(position, false);
        // Idle so that the page-change listeners run before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "name / category" as the viewer shows them for the page on screen. */
    protected static String shown(FullActivity viewer) {
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        String category = ((TextView) viewer.findViewById(R.id.tvBottomCateName)).getText().toString();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager keeps neighbouring pages as children too; the one whose left edge equals
            // the scroll offset is the page on screen.
            if (page.getLeft() == pager.getScrollX()) {
                return ((TextView) page.findViewById(R.id.tvImageName)).getText() + " / " + category;
            }
        }
        // Returns text that fails any equality check rather than throwing.
        return "no page on screen / " + category;
    }

    protected static int favouriteIcon(FullActivity viewer) {
        ImageView icon = viewer.findViewById(R.id.imgFavourite);
        // Icons are compared by the resource the drawable was created from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
