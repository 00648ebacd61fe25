/*
 * Loads one category's wallpapers from WallpaperRepository a page at a time and groups them into
 * WallpaperSet rows for a ListView. Repository results come back through the ItemEventListener
 * methods. onLoadingChanged records whether a load is running and switches between the loader, the
 * list and the no-internet view. onHasRecord and onNextStart store the paging state. onListLoaded
 * appends rows, builds the adapter for the first page and updates it for later pages. onListLoaded
 * ignores results unless onLoadingChanged(true) came first, and onComplete asks for the next page
 * from the stored start.
 */
package com.lannolor.bollywoodactress.wallpaper.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ads.helper.AdManager
import app.category.adapter.WallpaperAdapter
import app.category.listener.ItemEventListener
import app.category.listener.OnCompleteListener
import app.category.model.Wallpaper
import app.category.model.WallpaperSet
import app.constants.AppConstants
import app.network.WallpaperRepository
import com.lannolor.bollywoodactress.wallpaper.R
import java.util.ArrayList

/**
 * Shows the wallpapers of one category (extras "cate_id" and "cate_name") page by page, three to
 * a row, in AppConstants.INSTANCE.cateWiseWallpapers, which FullActivity reads back.
 */
class WallpaperByCategoryActivity : AppCompatActivity(), ItemEventListener, OnCompleteListener {
    lateinit var noInternetLayout: LinearLayout
    lateinit var wallpaperList: ListView
    lateinit var loaderLayout: RelativeLayout
    lateinit var wallpaperAdapter: WallpaperAdapter
    /**
     * Missing extras become empty strings, so both fields stay non-null.
     */
    private var cateId = ""
    private var cateName = ""
    private var loading = false
    /**
     * Offset of the next page sent to the repository; it starts at 0 and is replaced by each
     * onNextStart.
     */
    private var start = 0
    /**
     * Passed unchanged to the adapter, together with start, when it is built or updated.
     */
    private var hasRecord = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_recent)
        cateId = intent.getStringExtra("cate_id") ?: ""
        cateName = intent.getStringExtra("cate_name") ?: ""
        // The !! throws if the activity's theme provides no action bar.
        supportActionBar!!.title = cateName

        wallpaperList = findViewById(R.id.lvRecentWall)
        noInternetLayout = findViewById(R.id.llNoInternet)
        loaderLayout = findViewById(R.id.rltLoader)
        // The refresh controls in this layout are hidden here, so the retry text is the only way
        // to reload.
        findViewById<View>(R.id.ivRefresh).visibility = View.GONE
        findViewById<View>(R.id.tvRefresh).visibility = View.GONE

        // The list is reset before the first request, so onListLoaded finds it empty and builds a
        // new adapter instead of appending to rows left from another category.
        AppConstants.INSTANCE.cateWiseWallpapers = ArrayList()
        loadPage(true)
        // Retry reuses the current start, which is past 0 if earlier pages have already loaded.
        findViewById<TextView>(R.id.txtRetry).setOnClickListener { loadPage(true) }
    }

    /**
     * showDialog is passed straight to the repository; the first load and retry pass true, and
     * paging passes false.
     */
    private fun loadPage(showDialog: Boolean) {
        if (AdManager.isNetworkConnected(this)) {
            WallpaperRepository.companion.loadCategoryWallpapers(this, cateId, start, this, showDialog)
        } else {
            noInternetLayout.visibility = View.VISIBLE
            wallpaperList.visibility = View.GONE
            Toast.makeText(this, resources.getString(R.string.str_no_internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Wallpapers are taken in threes. For example, 7 wallpapers give rows of 3, 3 and 1, and the
     * last row sets only featuredWallpaper, leaving the popular and latest slots unset.
     */
    override fun onListLoaded(wallpapers: ArrayList<Wallpaper>) {
        val rows = AppConstants.INSTANCE.cateWiseWallpapers
        // The page is accepted only while the last onLoadingChanged reported true.
        if (!loading) {
            return
        }
        // Read before rows are added, so it tells the first page apart from later ones.
        val fresh = rows.isEmpty()
        var i = 0
        while (i < wallpapers.size) {
            val s = WallpaperSet()
            s.featuredWallpaper = wallpapers[i++]
            if (i < wallpapers.size) s.popularWallpaper = wallpapers[i++]
            if (i < wallpapers.size) s.latestWallpaper = wallpapers[i++]
            rows.add(s)
        }
        if (fresh) {
            // The adapter gets the shared rows list itself, so rows appended later appear after
            // notifyDataSetChanged.
            wallpaperAdapter = WallpaperAdapter(
                this, cateId, cateName, AppConstants.INSTANCE.typeCateWise, rows, hasRecord, start, this
            )
            wallpaperList.adapter = wallpaperAdapter
        } else {
            // hasRecord and start are the values last reported by onHasRecord and onNextStart.
            wallpaperAdapter.updatePagination(hasRecord, start)
            wallpaperAdapter.notifyDataSetChanged()
        }
    }

    override fun onLoadingChanged(loading: Boolean) {
        // The loader is hidden on every change, both when a load starts and when it ends.
        loaderLayout.visibility = View.GONE
        this.loading = loading
        // Empty means the load has finished with no rows. For example, a first page that returns
        // nothing shows the no-internet layout and hides the list.
        val empty = !loading && AppConstants.INSTANCE.cateWiseWallpapers.isEmpty()
        noInternetLayout.visibility = if (empty) View.VISIBLE else View.GONE
        wallpaperList.visibility = if (empty) View.GONE else View.VISIBLE
    }

    override fun onHasRecord(hasRecord: String) {
        this.hasRecord = hasRecord
    }

    override fun onNextStart(start: Int) {
        this.start = start
    }

    /**
     * Errors change no view here; the empty state is shown only through onLoadingChanged.
     */
    override fun onError(message: String) {
    }

    /**
     * Called by the adapter when the last row is drawn and more pages remain.
     */
    override fun onComplete() {
        // The loader is shown and the next page is requested without a dialog; the next
        // onLoadingChanged hides the loader again.
        loaderLayout.visibility = View.VISIBLE
        loadPage(false)
    }
}
