// Stand-in for the Kotlin Android Extensions plugin's generated accessors of activity_main's views.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager
import com.gauravk.bubblenavigation.BubbleNavigationLinearView
import com.google.android.gms.ads.AdView
import com.lannolor.bollywoodactress.wallpaper.R

/**
 * Each access calls findViewById again, unlike the plugin's generated accessors, which cache found
 * views per activity.
 */
val Activity.viewPagerTab: ViewPager
    get() = findViewById(R.id.viewPagerTab)

val Activity.bubbleNavigation: BubbleNavigationLinearView
    get() = findViewById(R.id.bubbleNavigation)

val Activity.llAdView: LinearLayout
    get() = findViewById(R.id.llAdView)

val Activity.adView: AdView
    get() = findViewById(R.id.adView)

val Activity.searchView: SearchView
    get() = findViewById(R.id.searchView)
