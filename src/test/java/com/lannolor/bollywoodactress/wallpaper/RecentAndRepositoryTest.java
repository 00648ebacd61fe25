/*
 * Tests the recent tab and the WallpaperRepository calls against the server AppTestBase starts.
 * The recent tab fills AppConstants.recentWallpapers three rows per page, pages on when its last
 * row is drawn, and starts again from the first page on refresh. loadPopular reports its steps to
 * a listener in a fixed order. deleteWallpaper removes the wallpaper from the server's list and
 * from the local favourites.
 */
package com.lannolor.bollywoodactress.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import app.category.adapter.FragmentListAdapter;
import app.category.listener.ItemEventListener;
import app.category.model.Wallpaper;
import app.category.ui.RecentFragment;
import app.constants.AppConstants;
import app.database.WallpaperDbHelper;
import app.network.ApiClient;
import app.network.ApiInterface;
import app.network.WallpaperRepository;

import com.lannolor.bollywoodactress.wallpaper.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecentAndRepositoryTest extends AppTestBase {

    /**
     * Counts rows in the shared list that the recent tab fills.
     */
    private static int rows() {
        return AppConstants.INSTANCE.getRecentWallpapers().size();
    }

    @Test
    public void recentTabLoadsPagesOnAndRefreshReloads() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPagerTab);
        RecentFragment recent = (RecentFragment) ((FragmentListAdapter) pager.getAdapter()).getItem(1);
        waitFor(() -> rows() == 3);
        ListView list = recent.recentWall;
        assertEquals(3, list.getAdapter().getCount());
        // newest first: the first tile is the newest wallpaper of a type-3 category
        assertEquals("111", AppConstants.INSTANCE.getRecentWallpapers().get(0).getFeaturedWallpaper().getWallpaperId());

        // Drawing the last row, index 2, asks for the next page.
        list.getAdapter().getView(2, null, list);
        waitFor(() -> rows() == 6);
        assertEquals(6, list.getAdapter().getCount());
        // The pagination index grows by 9 per page: 9 after one page and 18 after two.
        assertEquals(18, recent.getPaginationIndex());

        recent.refreshButton.performClick();
        waitFor(() -> rows() == 3);
        // Refresh restarts from the first page, so the rows drop back to 3 and the index back to
        // 9.
        assertEquals(9, recent.getPaginationIndex());
    }

    /** Records what a repository callback hands its listener. */
    private static final class Recorder implements ItemEventListener {
        /**
         * Records the order of calls; onListLoaded is kept apart in list.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * null until onListLoaded runs, which is what the test's waitFor polls.
         */
        ArrayList<Wallpaper> list;

        public void onLoadingChanged(boolean loading) { calls.add("loading " + loading); }
        public void onHasRecord(String hasRecord) { calls.add("hasRecord " + hasRecord); }
        public void onNextStart(int start) { calls.add("start " + start); }
        public void onListLoaded(ArrayList<Wallpaper> wallpapers) { list = wallpapers; }
        public void onError(String message) { calls.add("pagi " + message); }
    }

    @Test
    public void loadPopularDeliversThePageFromTheGivenStart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Recorder recorder = new Recorder();
        // Starts at offset 27 with no dialog.
        WallpaperRepository.companion.loadPopular(activity, 27, recorder, false);
        waitFor(() -> recorder.list != null);
        // Expected order: onLoadingChanged(true), then onHasRecord("No"), then onError with "30".
        // No onNextStart call and no loading false are expected.
        assertEquals(List.of("loading true", "hasRecord No", "pagi 30"), recorder.calls);
        assertEquals(3, recorder.list.size());
        assertEquals("128", recorder.list.get(0).getWallpaperId());
    }

    @Test
    public void deleteRemovesTheWallpaperOnTheServerAndItsFavourite() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A Retrofit interface of its own reads the server's list directly, without any screen.
        ApiInterface api = new ApiClient().getClient().create(ApiInterface.class);
        Wallpaper wallpaper = api.getPopularWallpapers(0).execute().body().getWallpapers().get(0);
        WallpaperDbHelper db = new WallpaperDbHelper(activity);
        db.addFavorite(wallpaper);
        // Favourites are checked by display image, not by wallpaper id.
        assertTrue(db.isFavorite(wallpaper.getDisplayImage()));

        WallpaperRepository.companion.deleteWallpaper(activity, wallpaper.getWallpaperId());
        // The favourite disappears once the delete request has been handled, so the test polls
        // instead of checking at once.
        waitFor(() -> !db.isFavorite(wallpaper.getDisplayImage()));
        // Only page 0 is fetched again; the deleted id must not appear in it.
        for (Wallpaper left : api.getPopularWallpapers(0).execute().body().getWallpapers()) {
            assertFalse(left.getWallpaperId().equals(wallpaper.getWallpaperId()));
        }
    }
}
