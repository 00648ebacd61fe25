/*
 * Hosts three pages (categories, recent and favorites) in a ViewPager kept in step with a bubble
 * bottom navigation, plus a search box that filters the category page. onCreate wires up the pager
 * and search and stores the Firebase instance token in preferences. It also schedules a single
 * exact alarm on first launch and adds a banner ad. Leaving by back takes two presses within two
 * seconds.
 */
package com.lannolor.bollywoodactress.wallpaper.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager
import app.category.adapter.FragmentListAdapter
import app.category.ui.CategoryFragment
import app.category.ui.FavoriteFragment
import app.category.ui.RecentFragment
import app.ads.helper.AdManager
import app.constants.AppConstants.INSTANCE as AppConstants
import com.lannolor.bollywoodactress.wallpaper.R
import com.lannolor.bollywoodactress.wallpaper.notification.AlarmReceiver
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import kotlinx.android.synthetic.main.activity_main.*
import java.util.Calendar

open class MainActivity : AppCompatActivity(), SearchView.OnQueryTextListener,
    ViewPager.OnPageChangeListener {
    /**
     * Category filtering in onQueryTextChange runs only while this is 0.
     */
    private var currentTab = 0

    /**
     * True during the two-second window after a first back press.
     */
    private var backPressed = false

    /**
     * Initialized in setupViewPager, which onCreate calls before search input can reach
     * onQueryTextChange.
     */
    lateinit var viewPagerAdapter: FragmentListAdapter

    /**
     * Set to this in onCreate; the token callback and scheduleAlarm read it.
     */
    lateinit var context: Context

    /**
     * Drops the failed banner from llAdView, then loads a Google Mobile Ads request into the
     * layout's adView and makes it visible.
     */
    private fun removeAdViewAndReload(view: AdView) {
        llAdView.removeView(view)
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView.setVisibility(View.VISIBLE)
    }

    private fun setupViewPager() {
        // Registered so that onPageSelected moves the bottom navigation when the user swipes.
        viewPagerTab.addOnPageChangeListener(this)
        viewPagerAdapter = FragmentListAdapter(this, supportFragmentManager)
        viewPagerAdapter.addFragment(CategoryFragment())
        viewPagerAdapter.addFragment(RecentFragment())
        viewPagerAdapter.addFragment(FavoriteFragment())
        viewPagerTab.setAdapter(viewPagerAdapter)
        // Three pages with a limit of 3 keep every fragment alive, so getItem(0) returns a
        // live CategoryFragment.
        viewPagerTab.setOffscreenPageLimit(3)
        // Opens on the page position stored in AppConstants.
        viewPagerTab.setCurrentItem(AppConstants.getSelectedPosition())
        bubbleNavigation.setNavigationChangeListener(object : BubbleNavigationChangeListener {
            override fun onNavigationChanged(view: View?, position: Int) {
                // Bottom navigation drives the pager; page changes feed back through onPageSelected.
                viewPagerTab.currentItem = position
            }

        })
    }

    /**
     * Adds a 50dp-high banner to llAdView and starts loading it; on a load error
     * removeAdViewAndReload swaps it for the layout's adView.
     */
    private fun setupBannerAd() {
        val bannerView = AdView(this, AppConstants.getNativeAdId(), AdSize.BANNER_HEIGHT_50)
        llAdView.addView(bannerView)
        bannerView.loadAd()

        bannerView.setAdListener(object : AdListener {
            override fun onError(ad: Ad, adError: AdError) {
                removeAdViewAndReload(bannerView)
            }

            override fun onAdLoaded(ad: Ad) {

            }

            override fun onAdClicked(ad: Ad) {

            }

            override fun onLoggingImpression(ad: Ad) {

            }

        })

    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    fun setBackPressed(backPressed: Boolean) {
        this.backPressed = backPressed
    }

    override fun onPageSelected(position: Int) {
        bubbleNavigation.setCurrentActiveItem(position)
    }

    /**
     * Fetches the category page from the adapter and filters it only when the fragment is
     * attached. Returning false leaves the SearchView's default handling in place.
     */
    override fun onQueryTextChange(newText: String): Boolean {

        if (currentTab == 0) {
            val categoryFragment =
                viewPagerAdapter.getItem(0) as CategoryFragment
            if (categoryFragment.isAdded) {
                categoryFragment.filterCategories(newText)
            }

        }
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    /**
     * A first press sets backPressed, shows a toast and posts a runnable that clears the flag
     * after 2000 ms; a press while the flag is set runs the default handler. Example: presses at 0
     * ms and 1500 ms exit, while at 0 ms and 2500 ms the second press only shows the toast again.
     */
    override fun onBackPressed() {

        if (backPressed) {
            super.onBackPressed()
            return
        }
        backPressed = true
        Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show()
        Handler().postDelayed({ setBackPressed(false) }, 2000)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        context = this

        // Throws if the activity's theme provides no action bar.
        val actionBar = supportActionBar!!
        actionBar.hide()

        setupViewPager()
        searchView.setOnQueryTextListener(this)

        // The task completes asynchronously, and the token is stored under Token_Id only when it
        // succeeds with a non-null token.
        val instanceID = FirebaseInstanceId.getInstance()
        val instanceIdResult = instanceID.instanceId
        instanceIdResult
            .addOnCompleteListener(OnCompleteListener<InstanceIdResult> { it ->
                if (it.isSuccessful) {
                    val token = it.result?.token
                    token?.let { AdManager.putPreferenceString(context, "Token_Id", it) }
                }
            })


        instanceIdResult.addOnFailureListener(FailureLogger)

        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing flag reads as false, so the alarm is scheduled on the first launch and not
        // again while the flag stays saved.
        if (!pref.getBoolean("firstTime", false)) {


            // SCHEDULE ALARM HERE


            scheduleAlarm()

            // mark first time has ran.
            val editor = pref.edit()
            editor.putBoolean("firstTime", true)
            editor.apply()
        }

        // Starts the shared category name list empty each time the activity is created.
        AppConstants.setCategoryNames(ArrayList())


        setupBannerAd()

    }

    /**
     * Failure listener for the token task; it reads the exception message and does nothing else
     * with it.
     */
    private object FailureLogger : OnFailureListener {
        override fun onFailure(e: Exception) {
            e.message
        }
    }

    /**
     * Sets one exact RTC_WAKEUP alarm that broadcasts to AlarmReceiver and does not repeat.
     * Example: at 14:00, today's 11:30 has passed, so the alarm is set for 11:30 tomorrow; at
     * 09:00 it fires at 11:30 today.
     */
    open fun scheduleAlarm() {

        // The time is set on today's date, or on tomorrow's if 11:30 has passed.
        val firingCal = Calendar.getInstance()
        firingCal[Calendar.HOUR_OF_DAY] = 11 // At the hour you want to fire
        firingCal[Calendar.MINUTE] = 30 // Particular minute
        firingCal[Calendar.SECOND] = 0 // particular second
        if (firingCal.before(Calendar.getInstance())) firingCal.add(Calendar.DAY_OF_MONTH, 1)

        val intent = Intent(context, AlarmReceiver::class.java)

        // Request code 0 with no flags identifies this broadcast.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            0
        )

        val alarmManager = (context.getSystemService(ALARM_SERVICE)) as AlarmManager
        alarmManager.setExact(
            AlarmManager.RTC_WAKEUP,
            firingCal.timeInMillis,
            pendingIntent
        )
    }

}
