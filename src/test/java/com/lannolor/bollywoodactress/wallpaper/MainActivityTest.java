/*
 * Checks that MainActivity's pager has three pages, in the order category, recent and favourite.
 * It also checks that clicking the second bottom-navigation item moves the pager to page 1 and
 * marks that item selected.
 */
package com.lannolor.bollywoodactress.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.category.adapter.FragmentListAdapter;
import app.category.ui.CategoryFragment;
import app.category.ui.FavoriteFragment;
import app.category.ui.RecentFragment;

import com.lannolor.bollywoodactress.wallpaper.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void showsThreeTabsAndBottomNavigationSwitchesPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPagerTab);
        FragmentListAdapter adapter = (FragmentListAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof CategoryFragment);
        assertTrue(adapter.getItem(1) instanceof RecentFragment);
        assertTrue(adapter.getItem(2) instanceof FavoriteFragment);

        ViewGroup navigation = activity.findViewById(R.id.bubbleNavigation);
        navigation.getChildAt(1).performClick();
        // The main looper is idled so any posted page change runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(navigation.getChildAt(1).isSelected());
    }
}
