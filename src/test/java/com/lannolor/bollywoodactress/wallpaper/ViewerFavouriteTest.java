/*
 * Tests the viewer's favourite toggle and its delete action against the local API server, checking
 * both the icons and what WallpaperDbHelper stores. One test toggles favourites in the viewer,
 * then resumes MainActivity so its favourites tab refills and can itself reopen the viewer. The
 * other confirms the delete dialog and checks that the wallpaper leaves both the favourites table
 * and the server's recent list.
 */
package com.lannolor.bollywoodactress.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import app.category.model.Wallpaper;
import app.database.WallpaperDbHelper;
import app.network.ApiClient;
import app.network.ApiInterface;

import com.lannolor.bollywoodactress.wallpaper.activity.FullActivity;
import com.lannolor.bollywoodactress.wallpaper.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4 items 2 and 4: the favourite toggle, the favourites tab, and delete. */
@RunWith(RobolectricTestRunner.class)
public class ViewerFavouriteTest extends ViewerTestBase {

    @Test
    public void favouriteToggleFillsTheFavouritesTabOnResume() {
        // Before any favourite exists, the tab shows its empty view and hides the list.
        ActivityController<MainActivity> main = startMain();
        View none = main.get().findViewById(R.id.llNoFavorite);
        ListView favourites = main.get().findViewById(R.id.lvFavoriteWall);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(View.GONE, favourites.getVisibility());

        // Row 0, tile one is the newest recent wallpaper. Toggling it twice must flip the icon and
        // the database row on and back off, leaving no favourites.
        FullActivity viewer = tap(main.get(), R.id.lvRecentWall, 0, R.id.rltOne, 0);
        WallpaperDbHelper db = new WallpaperDbHelper(viewer);
        View icon = viewer.findViewById(R.id.imgFavourite);
        icon.performClick();
        assertEquals(R.drawable.ic_fav_sel, favouriteIcon(viewer));
        assertTrue(db.isFavorite(viewer.getWallpapers().get(0).getDisplayImage()));
        icon.performClick();
        assertEquals(R.drawable.ic_fav, favouriteIcon(viewer));
        assertTrue(db.getFavorites().isEmpty());
        // Positions 0 to 3 are each added by one click, including position 0, which was toggled
        // off above, so four favourites are stored.
        for (int i = 0; i < 4; i++) {           // classic_11, modern_10, classic_10, modern_09
            swipe(viewer, i);
            icon.performClick();
        }

        // Only pause and resume reload the tab. Four favourites at three per row make two rows.
        main.pause().resume();
        assertEquals(View.GONE, none.getVisibility());
        assertEquals(2, favourites.getAdapter().getCount());
        // newest first, three to a row: modern_09, classic_10, modern_10 | classic_11
        FullActivity fromFavourites = tap(main.get(), R.id.lvFavoriteWall, 1, R.id.rltOne, 0);
        // Row 1, tile one is the fourth and oldest favourite, so the viewer opens on index 3 of
        // the favourites list.
        assertEquals(3, ((ViewPager) fromFavourites.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("111", fromFavourites.getWallpapers().get(3).getWallpaperId());
        assertTrue(shown(fromFavourites).endsWith(" / Classic"));
        assertEquals(R.drawable.ic_fav_sel, favouriteIcon(fromFavourites));
    }

    @Test
    public void deleteAsksThenRemovesTheWallpaperFromServerAndFavourites() throws Exception {
        FullActivity viewer = openRecent(1, R.id.rltThree);   // modern_08, id 119
        viewer.findViewById(R.id.imgFavourite).performClick();
        // Index 5 of the loaded recent list is modern_08: row 1, tile three, three per row.
        String path = viewer.getWallpapers().get(5).getDisplayImage();
        WallpaperDbHelper db = new WallpaperDbHelper(viewer);

        ((ViewGroup) viewer.findViewById(R.id.tvBottomCateName).getParent()).getChildAt(2).performClick();
        // The delete button has no id and is reached as the third child of the bottom bar.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sure To Delete ?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion finishes asynchronously, so the test waits for the favourites row to vanish
        // before checking the toast.
        waitFor(() -> !db.isFavorite(path));
        assertEquals("Image Delete", ShadowToast.getTextOfLatestToast());

        // Asks the server again directly to prove the wallpaper was removed there too, not only
        // locally.
        List<Wallpaper> listed = new ApiClient().getClient().create(ApiInterface.class)
                .getRecentWallpapers(0, 3).execute().body().getWallpapers();
        assertFalse(listed.stream().anyMatch(w -> w.getWallpaperId().equals("119")));
    }
}
