/*
 * Tests reaching the viewer from list tiles and moving through it, under Robolectric with the
 * local API server. Swipes check that the shown name, category and favourite icon follow the page,
 * and that nearing the end of the loaded pages fetches the next page of the same source, recent or
 * category. The last test drives the category panel's show, hide, close and open buttons, which
 * are reached by child index.
 */
package com.lannolor.bollywoodactress.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ads.helper.AdManager;

import com.lannolor.bollywoodactress.wallpaper.activity.FullActivity;
import com.lannolor.bollywoodactress.wallpaper.activity.WallpaperByCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 4 items 1 and 5: the viewer opened from a list tile, swiping, paging on, the category panel. */
@RunWith(RobolectricTestRunner.class)
public class ViewerNavigationTest extends ViewerTestBase {

    @Test
    public void recentTileOpensViewerAndSwipingUpdatesAndPagesOn() {
        // recent, newest first: classic_11, modern_10, classic_10, modern_09, classic_09, modern_08, classic_08 …
        FullActivity viewer = openRecent(1, R.id.rltThree);
        // Row 1, tile three is index 5 of the recent list.
        assertEquals("modern_08 / Modern", shown(viewer));
        assertEquals(R.drawable.ic_fav, favouriteIcon(viewer));
        // Marks modern_08 as a favourite so returning to it later proves the icon follows the
        // page.
        viewer.findViewById(R.id.imgFavourite).performClick();

        swipe(viewer, 6);
        assertEquals("classic_08 / Classic", shown(viewer));
        assertEquals(R.drawable.ic_fav, favouriteIcon(viewer));
        // Reaching index 6 of the nine loaded items makes the viewer fetch the next page, giving
        // 18.
        waitFor(() -> viewer.getWallpapers().size() == 18);
        // Index 9 is the first item of the second page. The order continues classic_08, modern_07,
        // classic_07, modern_06.
        swipe(viewer, 9);
        assertEquals("modern_06 / Modern", shown(viewer));
        swipe(viewer, 5);
        assertEquals("modern_08 / Modern", shown(viewer));
        // Back on index 5, the icon is selected again because the favourite mark was kept per
        // wallpaper.
        assertEquals(R.drawable.ic_fav_sel, favouriteIcon(viewer));
    }

    @Test
    public void categoryTileOpensViewerThroughAnAdAndPagesOnInThatCategory() {
        // Category id 2, Modern, as a category list would pass it.
        Intent intent = new Intent().putExtra("cate_id", "2").putExtra("cate_name", "Modern");
        WallpaperByCategoryActivity list =
                Robolectric.buildActivity(WallpaperByCategoryActivity.class, intent).setup().get();
        waitFor(() -> ((ListView) list.findViewById(R.id.lvRecentWall)).getChildCount() > 0);
        // an ad tap shows the ad dialog; with no fill the tap goes on
        AdManager.Companion.setDialog(null);
        FullActivity viewer = tap(list, R.id.lvRecentWall, 2, R.id.rltTwo, 2);
        assertNotNull(AdManager.Companion.getDialog());
        assertFalse(AdManager.Companion.getDialog().isShowing());
        assertEquals("modern_08 / Modern", shown(viewer));

        swipe(viewer, 8);
        // The category holds ten wallpapers, so paging on from index 8 adds just one, which is
        // modern_10 at index 9.
        waitFor(() -> viewer.getWallpapers().size() == 10);
        swipe(viewer, 9);
        assertEquals("modern_10 / Modern", shown(viewer));
    }

    @Test
    public void categoryPanelShowsHidesAndOpensTheShownWallpapersCategory() {
        FullActivity viewer = openRecent(1, R.id.rltThree);
        swipe(viewer, 6);                       // classic_08
        // The bar's buttons have no ids. Child 1 of the bar toggles the category panel on each
        // click.
        ViewGroup bar = (ViewGroup) viewer.findViewById(R.id.tvBottomCateName).getParent();
        ViewGroup panel = viewer.findViewById(R.id.rltViewCategory);
        bar.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        bar.getChildAt(1).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        bar.getChildAt(1).performClick();
        panel.getChildAt(1).performClick();     // close
        assertEquals(View.GONE, panel.getVisibility());

        panel.getChildAt(0).performClick();     // open category
        // The panel opens the category of the page on screen, classic_08, so the extras carry id 1
        // and name Classic.
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(WallpaperByCategoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("cate_id"));
        assertEquals("Classic", started.getStringExtra("cate_name"));
    }
}
