/*
 * Finds the launcher activity from the package's manifest instead of naming it, then starts it.
 * For each of the three pager pages, it advances the main looper, prints every non-empty visible
 * text depth-first and draws the decor view into a PNG file. printTexts prints, from the pager,
 * only the page on screen, so each dump matches its picture.
 */
package com.lannolor.bollywoodactress.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not part of the test run): launches the launcher activity against the API stand-in,
 * lets the first screen load, prints the texts it shows and writes target/page-N.png of each tab.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Matches ACTION_MAIN with CATEGORY_LAUNCHER, limited to this package.
        String name = context.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        // asSubclass throws if the resolved class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        ViewPager pager = activity.findViewById(R.id.viewPagerTab);
        for (int page = 0; page < 3; page++) {
            // false switches to the page at once, with no scroll animation.
            pager.setCurrentItem(page, false);
            // 40 rounds advance the looper clock 4 seconds in total while sleeping about 1 second
            // of real time, so results from background threads can be posted and handled.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            System.out.println("== page " + page);
            printTexts(root);
            // createBitmap throws if the decor view has not been laid out and its width or height
            // is 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target directory must already
            // exist.
            try (OutputStream out = new FileOutputStream("target/page-" + page + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Skips INVISIBLE and GONE views along with all their children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // A pager page's left edge equals the pager's scrollX only for the page currently
            // scrolled into view.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // of the pager's pages, only the one on screen
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    printTexts(child);
                }
            }
        }
    }
}
