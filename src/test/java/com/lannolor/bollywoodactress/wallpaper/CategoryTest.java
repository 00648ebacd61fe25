/*
 * Tests the category grid, which is the first pager page, and the list screen that one of its
 * cells opens, all against the server AppTestBase starts. The tests cover search filtering, the
 * no-internet view and retry, and cancelling a pending request when the activity is destroyed.
 * They also cover paging past the last row of the category list, which fills
 * AppConstants.cateWiseWallpapers.
 */
package com.lannolor.bollywoodactress.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ads.helper.AdManager;
import app.category.adapter.FragmentListAdapter;
import app.category.ui.CategoryFragment;
import app.constants.AppConstants;

import com.lannolor.bollywoodactress.wallpaper.activity.MainActivity;
import com.lannolor.bollywoodactress.wallpaper.activity.WallpaperByCategoryActivity;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends AppTestBase {

    /**
     * setup runs create, start and resume before returning.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static CategoryFragment categories(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPagerTab);
        return (CategoryFragment) ((FragmentListAdapter) pager.getAdapter()).getItem(0);
    }

    /**
     * Gives 0 until an adapter is set, so waitFor can poll before the first response.
     */
    private static int shown(RecyclerView grid) {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /** Waits for the four categories of type 3 and lays their cells out. */
    private static RecyclerView loadedGrid(MainActivity activity) {
        RecyclerView grid = categories(activity).categoryList;
        waitFor(() -> shown(grid) == 4);
        // The grid is measured and laid out at 320 by 2000 so RecyclerView creates cell views;
        // without this getChildAt(0) returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 2000);
        return grid;
    }

    @Test
    public void gridFillsFromServerAndSearchNarrowsIt() {
        MainActivity activity = launch();
        RecyclerView grid = loadedGrid(activity);
        assertEquals("Classic", ((TextView) grid.getChildAt(0).findViewById(R.id.tvCellCateName)).getText().toString());

        SearchView search = activity.findViewById(R.id.searchView);
        // Filtering follows query changes without a submit; "DER" leaves one category, and
        // clearing the query brings back all four.
        search.setQuery("DER", false);
        assertEquals(1, shown(grid));
        search.setQuery("", false);
        assertEquals(4, shown(grid));
    }

    @Test
    public void serverDownShowsNoInternetAndRetryFillsOnceUp() throws Exception {
        // The server is stopped before launch, so the first category request fails.
        server.stop();
        MainActivity activity = launch();
        CategoryFragment fragment = categories(activity);
        waitFor(() -> fragment.noInternetLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.categoryList.getVisibility());

        // A new server starts on a free port, and the base URL is set again before retry.
        startServer();
        fragment.retryText.performClick();
        waitFor(() -> shown(fragment.categoryList) == 4);
        assertEquals(View.GONE, fragment.noInternetLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.categoryList.getVisibility());
    }

    @Test
    public void leavingWhileLoadingCancelsTheRequestAndClosesItsDialog() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {      // takes the request and never answers
            // The port accepts the connection but never replies, so the call and its progress
            // dialog stay pending.
            AppConstants.INSTANCE.setBaseUrl("http://localhost:" + silent.getLocalPort() + "/Wallpaper/Api_console/");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            CategoryFragment fragment = categories(controller.get());
            // Private fields are read by name through reflection, so renaming them breaks this
            // test.
            Dialog dialog = ReflectionHelpers.getField(fragment, "progressDialog");
            assertTrue(dialog.isShowing());

            // Destroying the activity must both dismiss the dialog and cancel the call.
            controller.pause().stop().destroy();
            assertFalse(dialog.isShowing());
            assertTrue(((Call<?>) ReflectionHelpers.getField(fragment, "categoryCall")).isCanceled());
            // 200 ms of real time lets the cancelled call's callback arrive, and idling then runs
            // it. The no-internet view staying GONE shows that a cancellation is not treated as
            // lost connection.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, fragment.noInternetLayout.getVisibility());
        }
    }

    @Test
    public void cellOpensItsCategoryWhichPagesOnAtTheEnd() {
        MainActivity activity = launch();
        RecyclerView grid = loadedGrid(activity);
        // The counter is kept on AdManager's companion, so it is set before the tap instead of
        // relying on earlier tests.
        AdManager.Companion.setAdCounter(3);
        // the cell ignores taps within a second of the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.getChildAt(0).findViewById(R.id.rltCategory).performClick();
        // The tap's startActivity is recorded rather than run, so the intent and its extras can be
        // checked.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperByCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("cate_id"));

        // The list activity is built from the recorded intent, so its id and name extras come from
        // the tapped cell.
        WallpaperByCategoryActivity list = Robolectric.buildActivity(WallpaperByCategoryActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.lvRecentWall);
        waitFor(() -> AppConstants.INSTANCE.getCateWiseWallpapers().size() == 3);
        assertEquals("Classic", list.getSupportActionBar().getTitle());
        assertEquals("1", AppConstants.INSTANCE.getCateWiseWallpapers().get(0).getFeaturedWallpaper().getCateId());

        // Drawing the last row, index 2, triggers the adapter's onComplete, which requests the
        // next page.
        rows.getAdapter().getView(2, null, rows);
        waitFor(() -> AppConstants.INSTANCE.getCateWiseWallpapers().size() == 4);
        assertEquals(4, rows.getAdapter().getCount());
        // Row 3 has a popular wallpaper, so the second page held at least two wallpapers of
        // category 1.
        assertEquals("1", AppConstants.INSTANCE.getCateWiseWallpapers().get(3).getPopularWallpaper().getCateId());
    }
}
