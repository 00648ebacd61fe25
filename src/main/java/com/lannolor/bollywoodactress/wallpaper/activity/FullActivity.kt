/*
 * Shows a swipeable full-screen gallery of wallpapers and lets the user favourite, delete, share,
 * download or set the current one as wallpaper. initFromIntent flattens a shared section list
 * picked by the launch intent into the wallpapers list, and a ViewPager adapter renders it with
 * Glide. Near the end of the list it asks WallpaperRepository for another page, and the results
 * come back through the ItemEventListener callbacks that update hasNext, pagiReturn and
 * appendEnabled. Download, share and set-wallpaper all enqueue a DownloadManager request. A
 * background thread polls that request and hands the result to handleDownloadStatus, sometimes
 * only after a rewarded video has paid out. The current page index lives in the shared
 * AppConstants.imagePosition, which the favourite and download handlers read.
 */
package com.lannolor.bollywoodactress.wallpaper.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.app.ProgressDialog
import android.app.WallpaperManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.category.listener.ItemEventListener
import app.category.listener.OnItemClickListener
import app.category.model.Wallpaper
import app.category.model.WallpaperSet
import app.constants.AppConstants.INSTANCE as AppConstants
import app.database.WallpaperDbHelper
import app.ads.helper.AdManager
import app.network.WallpaperRepository

import com.lannolor.bollywoodactress.wallpaper.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

import fr.castorflex.android.circularprogressbar.CircularProgressBar

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.ArrayList

/**
 * Drives the gallery itself and also receives repository paging callbacks, item clicks and
 * rewarded-video events, which all change the fields below.
 */
class FullActivity : AppCompatActivity(), ItemEventListener, OnItemClickListener,
    RewardedVideoAdListener {

    /**
     * Row of the launching list; combined with variantIndex into startPosition.
     */
    private var sectionIndex: Int = 0
    /**
     * Which of a section's three wallpapers was opened (0 featured, 1 popular, 2 latest), matching
     * the flattening order in initFromIntent.
     */
    private var variantIndex: Int = 0
    private var startPosition: Int = 0
    lateinit var viewType: String
    private lateinit var imageViewPagerAdapter: ImageViewPagerAdapter
    /**
     * Set by onLoadingChanged; onListLoaded appends a page only while it is true.
     */
    private var appendEnabled: Boolean = false
    /**
     * Start offset of the next page, passed to the repository and updated by onNextStart.
     */
    private var pagiReturn: Int = 0
    /**
     * Only the value "Yes" lets loadWallpapers request another page; onHasRecord overwrites it.
     */
    private var hasNext:String = ""
    private var downloadManager: DownloadManager? = null
    /**
     * Id of the most recently enqueued download; the polling thread filters its query by this id.
     */
    private var downloadId_: Long = 0
    /**
     * clickView and pendingUrl hold the request that waits on a rewarded video, so onRewarded can
     * start it later.
     */
    private var clickView: View? = null
    private var pendingUrl: String = ""
    private var downloadDialog: ProgressDialog? = null
    lateinit var rewardedVideoAd: RewardedVideoAd
    private var viewCache: HashMap<Int, View>? = null
    lateinit var context: Context
    lateinit var databaseHelper: WallpaperDbHelper
    /**
     * Content URI of the file being downloaded, used by shareWallpaper; page changes reset it to
     * null.
     */
    private var shareUri: Uri? = null
    private var bytesDownloaded: Long = 0
    private var totalBytes: Int = 0
    private var progressDialog: ProgressDialog? = null
    private var sectionList: ArrayList<WallpaperSet> = ArrayList()
    /**
     * Flat list that backs the pager; the start position, AppConstants.imagePosition and
     * currentItem all index into it.
     */
    private val wallpapers: ArrayList<Wallpaper> = ArrayList()
    private var filePath: String = ""

    /**
     * Inflates one row_of_viewpager page per wallpaper; each page is the view object itself, so
     * isViewFromObject is an identity check.
     */
    inner class ImageViewPagerAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getCount(): Int {
            return wallpapers.size
        }

        /**
         * Builds the page, starts loading its displayImage with the spinner visible, and wires the
         * retry label. The page is added to the container here and removed again in destroyItem.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any

        {
            val inflater = LayoutInflater.from(context)
            val itemView = inflater.inflate(
                R.layout.row_of_viewpager,
                container, false
            )
            val wallpaperImage = itemView.findViewById<ImageView>(R.id.cellOfViewPagerImage)
            val wallpaperName = itemView.findViewById<TextView>(R.id.tvImageName)
            val cellLoader = itemView.findViewById<CircularProgressBar>(R.id.cellLoader)
            val tvRefresh = itemView.findViewById<TextView>(R.id.tvRefresh)
            val wallpaper = wallpapers[position]
            wallpaperName.text = wallpaper.imageName
            cellLoader.visibility = View.VISIBLE
            Glide
                .with(context)
                .asDrawable()
                .load(wallpaper.displayImage)
                .listener(ImageLoadListener(cellLoader, tvRefresh, wallpaperImage))
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(wallpaperImage)
            // Retry path: without a network connection it only shows a toast. Otherwise it hides
            // the label and reloads the page. thumbImage is the thumbnail request, so something
            // appears before the full image arrives.
            tvRefresh.setOnClickListener {
                if (AdManager.isNetworkConnected(context)) {
                    tvRefresh.visibility = View.GONE
                    // Looks up the item again by the captured position, so the retry uses whatever
                    // sits at that index when the label is clicked.
                    val wallpaperTemp = wallpapers[position]
                    wallpaperName.text = wallpaperTemp.imageName
                    val thumbRequest = Glide
                        .with(context)
                        .asDrawable()
                        .load(wallpaperTemp.thumbImage)
                        .thumbnail(1.0f)
                    cellLoader.visibility = View.VISIBLE
                    Glide
                        .with(context)
                        .asDrawable()
                        .transition(DrawableTransitionOptions.with(FadeTransitionFactory()))
                        .load(wallpaperTemp.displayImage)
                        .listener(object : RequestListener<Drawable> {
                            // Returning false leaves the failure to Glide's normal target
                            // handling, while the spinner is swapped for the retry label.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                cellLoader.visibility = View.GONE
                                tvRefresh.visibility = View.VISIBLE
                                return false
                            }

                            // Returning true tells Glide the listener handled the resource, so the
                            // drawable is set here by hand.
                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                cellLoader.visibility = View.GONE
                                tvRefresh.visibility = View.GONE
                                wallpaperImage.setImageDrawable(resource)
                                return true
                            }
                        }).thumbnail(thumbRequest)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(wallpaperImage)
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
                }
            }
            // An empty click listener still makes the image clickable, so taps on it are consumed
            // here.
            wallpaperImage.setOnClickListener { }
            (container as ViewPager).addView(itemView)
            return itemView
        }

        /**
         * Shared listener for the first load: on failure it shows the retry label and lets Glide
         * continue (false); on success it sets the drawable itself and returns true so Glide does
         * not set it again.
         */
        internal inner class ImageLoadListener(private val bar: CircularProgressBar, private val textView: TextView, private val imageView: ImageView) : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                bar.visibility = View.GONE
                textView.visibility = View.VISIBLE
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                bar.visibility = View.GONE
                textView.visibility = View.GONE
                imageView.setImageDrawable(resource)
                return true
            }
        }

        /**
         * Counterpart of instantiateItem: the object is the page view, so removing it from the
         * pager is enough.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any)
        {
            (container as ViewPager).removeView(`object` as View)
        }

        /**
         * Returns one shared 500 ms cross-fade transition whatever the data source or whether it
         * is the first resource.
         */
        internal inner class FadeTransitionFactory : TransitionFactory<Drawable> {
            private val TRANSITION = DrawableCrossFadeTransition(500, true)
            override fun build(dataSource: DataSource?, isFirstResource: Boolean): Transition<Drawable> {
                return TRANSITION
            }
        }
    }


    /**
     * Reads the shared imagePosition rather than a parameter, so callers must update
     * AppConstants.imagePosition first; the database check keys on displayImage.
     */
    private fun updateFavouriteIcon() {
        val wallpaper = wallpapers[AppConstants.imagePosition]
        if (databaseHelper.isFavorite(wallpaper.displayImage)) {
            findViewById<ImageView>(R.id.imgFavourite).setImageResource(R.drawable.ic_fav_sel)
        }
        else {
            findViewById<ImageView>(R.id.imgFavourite).setImageResource(R.drawable.ic_fav)
        }
    }


    /**
     * Prepares a horizontal 0–100 progress dialog; it is only built here and is shown nowhere in
     * this class.
     */
    private fun initProgressDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage("Downloading...")
        progressDialog?.isIndeterminate = false
        progressDialog?.max = 100
        progressDialog?.progress = 0
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog?.setCancelable(true)
    }

    /**
     * Asks before playing the loaded rewarded video; not cancelable, so the user must choose Watch
     * or Cancel. The pending download then starts from onRewarded.
     */
    private fun showRewardedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Rewarded Video")
        builder.setMessage("Watch video to download or set wallpaper")
        builder.setCancelable(false)
        builder.setPositiveButton("Watch") { dialog, _ ->
            dialog.dismiss()
            rewardedVideoAd.show()
        }
        builder.setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * On API 19–20 makes the status and navigation bars translucent; on 19+ lets the layout draw
     * behind them. On 21+ the assignment replaces systemUiVisibility outright, so only the
     * light-status-bar flag stays set there. Any exception is printed and ignored.
     */
    private fun setImmersiveMode() {
        try {
            if (Build.VERSION.SDK_INT in 19..20) {
                setWindowFlag(
                    this,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    true
                )
                setWindowFlag(
                    this,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    true
                )
            }
            if (Build.VERSION.SDK_INT >= 19) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            if (Build.VERSION.SDK_INT >= 21) {
                setWindowFlag(
                    this,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    true
                )
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets or clears bits in the window's flags and writes the params back, since changing the
     * copy alone has no effect. Example: flags 0b0100 with bits 0b0001 gives 0b0101 when on, and
     * 0b0100 again when off.
     */
    private fun setWindowFlag(activity: Activity, bits: Int, on: Boolean) {
        try {
            val win = activity.window
            val winParams = win.attributes
            if (on) {
                winParams.flags = winParams.flags or bits
            } else {
                winParams.flags = winParams.flags and bits.inv()
            }
            win.attributes = winParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called from the polling thread on each pass. On success it acts by the id of the view that
     * started the download: share, toast, or set as wallpaper. On failure it shows a toast; both
     * end states close the wait dialog. The returned label is only descriptive.
     */
    private fun handleDownloadStatus(cursor: Cursor, view: View, file: File): String
    {
        return when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            DownloadManager.STATUS_SUCCESSFUL -> {
                dismissDownloadDialog()
                if (view.id == R.id.llShare) {
                    shareWallpaper()
                } else if (view.id == R.id.llDownload) {
                    runOnUiThread { Toast.makeText(context, "Download Successfully", Toast.LENGTH_SHORT).show() }
                } else if (view.id == R.id.llSetWallpaper) {
                    setAsWallpaper(file)
                }
                "Download complete!"
            }
            DownloadManager.STATUS_FAILED -> {
                runOnUiThread { Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show() }
                dismissDownloadDialog()
                "???"
            }
            else -> {
                "???"
            }
        }
    }

    /**
     * All three action ids get the same message, and any other view leaves the dialog without one.
     * It cannot be cancelled, so it stays until dismissDownloadDialog runs on success, failure or
     * a vanished entry.
     */
    private fun showDownloadDialog(view: View) {
        try {
            downloadDialog = ProgressDialog(this)
            when {
                view.id == R.id.llDownload -> downloadDialog?.setMessage("Wait a moment...")
                view.id == R.id.llShare -> downloadDialog?.setMessage("Wait a moment...")
                view.id == R.id.llSetWallpaper -> downloadDialog?.setMessage("Wait a moment...")
            }
            downloadDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            downloadDialog?.setCancelable(false)
            downloadDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Enqueues the URL as a timestamp-named .jpg in the app-named public folder, builds a
     * FileProvider URI for that path, shows the wait dialog, then polls the download on a new
     * thread until it ends.
     */
    private fun startDownload(view: View, url: String) {
        val fileName = System.currentTimeMillis().toString() + ".jpg"

        // Start download
        val request = DownloadManager.Request(Uri.parse(url))
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            .setAllowedOverRoaming(false)
            .setTitle(resources.getString(R.string.app_name))
            .setTitle("Downloading file")
            .setDestinationInExternalPublicDir(resources.getString(R.string.app_name) + "/", fileName)
        downloadId_ = downloadManager!!.enqueue(request)
        // Rebuilds the destination path by hand so it equals setDestinationInExternalPublicDir's
        // target: external storage / app name / fileName. The share URI and setAsWallpaper both
        // rely on that.
        val file = File(Environment.getExternalStorageDirectory().toString() + File.separator + resources.getString(
                    R.string.app_name) + File.separator + fileName)
        // The authority must match a FileProvider declared for the package; otherwise
        // getUriForFile throws IllegalArgumentException.
        shareUri = FileProvider.getUriForFile(context, "$packageName.provider", file)
        showDownloadDialog(view)

        Thread(Runnable {
            var downloading = true
            while (downloading) {
                val q = DownloadManager.Query()
                q.setFilterById(downloadId_)

                val cursor = downloadManager!!.query(q)
                // A download entry that was removed or cancelled leaves no row: polling stops there.
                if (!cursor.moveToFirst()) {
                    cursor.close()
                    dismissDownloadDialog()
                    break
                }
                val bytesDownloaded =
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val bytesTotal =
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                // a failed download never changes its status again, so polling stops there as well
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    downloading = false
                }
                // Total size is unknown (not positive) until the server reports it, so progress is
                // skipped then, which also avoids dividing by zero.
                if (bytesTotal > 0) {
                    // Multiplying by 100L makes the product a Long: 30,000,000 bytes × 100 would
                    // overflow Int. Example: 512 of 2048 bytes gives 25.
                    val dl_progress = (bytesDownloaded * 100L / bytesTotal).toInt()
                    runOnUiThread(Runnable {
                        downloadDialog!!.progress = dl_progress
                    })
                }
                // Runs on every pass, but only the successful and failed statuses do anything;
                // other states return without side effects.
                handleDownloadStatus(cursor,view,file)
                cursor.close()
            }
        }).start()
    }

    /**
     * Fallback after the com.facebook.ads banner fails: it removes that banner and loads and shows
     * the Google Mobile Ads banner from the layout instead.
     */
    private fun replaceAdView(adView: com.facebook.ads.AdView) {
        findViewById<LinearLayout>(R.id.llAdView).removeView(adView)
        val adRequest = AdRequest.Builder().build()
        findViewById<com.google.android.gms.ads.AdView>(R.id.adView).loadAd(adRequest)
        findViewById<com.google.android.gms.ads.AdView>(R.id.adView).visibility = View.VISIBLE
    }

    /**
     * Offers the file to "Set As" handlers through a chooser with request code 86, which
     * onActivityResult checks. If building or launching it throws, it writes the file straight to
     * WallpaperManager and reports the outcome in a toast.
     */
    private fun setAsWallpaper(file: File) {
        try {
            val imageUri = AdManager.getImageUri(context, file)
            val intent = Intent(Intent.ACTION_ATTACH_DATA)
            intent.setDataAndType(imageUri, "image/*")
            intent.putExtra("mimeType", "image/*")
            startActivityForResult(Intent.createChooser(intent, "Set As"), 86)
        } catch (e: Exception) {
            try {
                WallpaperManager.getInstance(context).setStream(FileInputStream(File(file.absolutePath)))
                runOnUiThread { Toast.makeText(context, "Wallpaper successfully changed.", Toast.LENGTH_SHORT).show() }
            } catch (i: IOException) {
                runOnUiThread { Toast.makeText(context, "Wallpaper change failed", Toast.LENGTH_SHORT).show() }
            }
        }
    }


    /**
     * Safe to call before any dialog exists or after it has closed; every error is printed and
     * swallowed.
     */
    private fun dismissDownloadDialog() {
        try {
            if (downloadDialog == null) {
                return
            }
            if (downloadDialog!!.isShowing) {
                downloadDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Download and set-wallpaper go through the reward counter; every other view id downloads at
     * once. Counter 0 or ≥4 means a video is required. If no video is loaded, the download runs
     * anyway and a new ad is requested without changing the counter. Counters 1–3 are bumped and
     * download directly. Example: after a reward sets 1, clicks two, three and four run free and
     * push it to 4, so the fifth needs a video.
     */
    private fun requestDownloadWithReward(view: View, url: String) {
        if ( view.id == R.id.llDownload || view.id == R.id.llSetWallpaper ) {
            clickView = view
            pendingUrl = url
            // the first click and every click after the free ones ask for a rewarded video
            val clicks = AdManager.getPreferenceInt(context, AppConstants.rewardClickCountKey, 0)
            if (clicks == 0 || clicks >= 4) {
                if (rewardedVideoAd.isLoaded) {
                    showRewardedDialog()
                }
                else {
                    startDownload(view, url)
                    val adRequest = AdRequest.Builder().build()
                    rewardedVideoAd.loadAd(context.getString(R.string.REWARDED), adRequest)
                }
                return
            }
            AdManager.putPreferenceInt(context, AppConstants.rewardClickCountKey, clicks + 1)
        }
        startDownload(view, url)
    }

    /**
     * An empty page is ignored; otherwise the adapter is told so getCount grows and new pages can
     * be swiped to.
     */
    private fun appendWallpapers(wallpaperList: ArrayList<Wallpaper>) {
        if (wallpaperList.size > 0)
        {
            wallpapers.addAll(wallpaperList)
            imageViewPagerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Creates the database helper before the listener below can call updateFavouriteIcon. The
     * adapter is attached before currentItem is set, because the pager needs a count to move to
     * position.
     */
    private fun setupViewPager(position: Int) {
        databaseHelper = WallpaperDbHelper(context)
        AppConstants.imagePosition = position
        imageViewPagerAdapter = ImageViewPagerAdapter()
        findViewById<ViewPager>(R.id.viewPager).adapter = imageViewPagerAdapter
        findViewById<ViewPager>(R.id.viewPager).currentItem = AppConstants.imagePosition
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            // Also refreshes the favourite icon and category label while scrolling, from the
            // scroll's position, which can differ from the settled page.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                shareUri = null
                updateFavouriteIcon()
                val wallpaper: Wallpaper = wallpapers[position]
                findViewById<TextView>(R.id.tvBottomCateName).text = wallpaper.cateName
            }
            override fun onPageSelected(position: Int) {
                shareUri = null
                // Records the settled page globally so favourite, delete and download act on it.
                AppConstants.imagePosition = findViewById<ViewPager>(R.id.viewPager).currentItem
                updateFavouriteIcon()
                val wallpaper: Wallpaper = wallpapers[position]
                findViewById<TextView>(R.id.tvBottomCateName).text = wallpaper.cateName
                // Asks for the next page once the user is within the last few items. Example: with
                // 20 wallpapers, selecting index 16 triggers a load (16 > 15).
                if (AppConstants.imagePosition > wallpapers.size-5) {
                    loadWallpapers()
                }
            }
        })
    }

    /**
     * Does nothing unless the last response said more records exist. Favourite mode has no branch,
     * so it never pages. Results come back through onListLoaded, onHasRecord and onNextStart.
     */
    private fun loadWallpapers() {
        if ( hasNext == "Yes" ) {
            if ( viewType == AppConstants.typeCateWise ) {
                WallpaperRepository.companion.loadCategoryWallpapers(context,intent.getStringExtra("cate_id"),pagiReturn,this,true)
            } else if ( viewType == AppConstants.typeRecent ) {
                WallpaperRepository.companion.loadRecent(context,pagiReturn,this,true)
            } else if ( viewType == AppConstants.typePopular ) {
                WallpaperRepository.companion.loadPopular(context,pagiReturn,this,true)
            }
        }
    }

    /**
     * Starts loading a rewarded video early so it may be ready at first click. It reads position,
     * paging state and view type from the intent, then flattens the chosen shared section list
     * into up to three wallpapers per section. An unknown view type leaves the list empty.
     */
    private fun initFromIntent() {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        rewardedVideoAd.setRewardedVideoAdListener(this)
        rewardedVideoAd.loadAd(context.getString(R.string.REWARDED), AdRequest.Builder().build())
        sectionIndex = intent.getIntExtra(AppConstants.itemPositionKey, 0)
        variantIndex = intent.getIntExtra(AppConstants.nestedPositionKey, 0)
        hasNext = intent.getStringExtra("has_record")
        pagiReturn = intent.getIntExtra("pagi_return",0)
        viewType = intent.getStringExtra(AppConstants.typeOfViewKey)
        if ( viewType == AppConstants.typePopular ) {
            sectionList = AppConstants.popularWallpapers
        } else if ( viewType == AppConstants.typeRecent ) {
            sectionList = AppConstants.recentWallpapers
        } else if ( viewType == AppConstants.typeFavorite ) {
            sectionList = AppConstants.favoriteWallpapers
        } else if ( viewType == AppConstants.typeCateWise ) {
            sectionList = AppConstants.cateWiseWallpapers
        }
        val size = sectionList.size
        for (index in 0 until size) {
            // Empty slots are skipped, so a section adds fewer than three entries when some of its
            // slots have no image.
            if ( sectionList[index].featuredWallpaper.displayImage != "") {
                wallpapers.add(sectionList[index].featuredWallpaper)
            }
            if (sectionList[index].popularWallpaper.displayImage != "") {
                wallpapers.add(sectionList[index].popularWallpaper)
            }
            if (sectionList[index].latestWallpaper.displayImage != "") {
                wallpapers.add(sectionList[index].latestWallpaper)
            }
        }
        // Maps the tapped cell to its flat index, which matches only when every earlier section
        // added all three entries. Example: section 2, variant 1 gives 7. Any other variant keeps
        // startPosition at 0.
        when (variantIndex) {
            0 -> startPosition = sectionIndex * 3 +0
            1 -> startPosition = sectionIndex * 3 +1
            2 -> startPosition = sectionIndex * 3 +2
        }
        setupViewPager(startPosition)
    }

    /**
     * Adds and loads a com.facebook.ads banner; only its error callback acts, switching to the
     * other banner.
     */
    private fun showBannerAd() {
        val adView = AdView(this, AppConstants.bannerAdId, com.facebook.ads.AdSize.BANNER_HEIGHT_50)

        findViewById<LinearLayout>(R.id.llAdView).addView(adView)
        adView.loadAd()
        adView.setAdListener(object : AdListener {
            override fun onAdClicked(p0: Ad?) {
            }

            override fun onLoggingImpression(p0: Ad?) {
            }

            override fun onError(p0: Ad?, p1: AdError?) {
                replaceAdView(adView)
            }

            override fun onAdLoaded(p0: Ad?) {
            }
        })
    }

    /**
     * Sends shareUri together with a store link built from the package name; the stream is the
     * file from the latest download.
     */
    private fun shareWallpaper() {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "image/*"
            var playStoreLink = "https://play.google.com/store/apps/details?id="
            playStoreLink += context.packageName
            putExtra(Intent.EXTRA_TEXT, playStoreLink)
            putExtra(Intent.EXTRA_TITLE, playStoreLink)
            putExtra(Intent.EXTRA_STREAM, shareUri)
        }
        context.startActivity(intent)
    }
    override fun onRewardedVideoAdLoaded() {
    }

    /**
     * The video paid out, so the saved request runs and the counter is set to 1, which starts the
     * free clicks counted in requestDownloadWithReward.
     */
    override fun onRewarded(reward: RewardItem?) {
        rewardedVideoAd.destroy(this)
        startDownload(clickView!!, pendingUrl)
        AdManager.putPreferenceInt(context, AppConstants.rewardClickCountKey, 1)
    }

    override fun onItemClick(view: View, pos: Int) {
    }

    /**
     * Pages that arrive while appendEnabled is false are dropped.
     */
    override fun onListLoaded(list: ArrayList<Wallpaper>) {
        if ( appendEnabled ) {
            appendWallpapers(list)
        }
    }

    override fun onHasRecord(value: String) {
        hasNext = value
    }

    override fun onLoadingChanged(value: Boolean) {
        appendEnabled = value
    }

    override fun onNextStart(position: Int) {
        pagiReturn = position
    }

    override fun onError(value: String) {
    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
    }


    /**
     * Looks each id up once and memoizes it in a lazily created map for later calls.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onRewardedVideoAdOpened() {
    }

    /**
     * Requests the next video and sets the counter to 0, so the next gated click asks for a video
     * again.
     */
    override fun onRewardedVideoAdClosed() {
        rewardedVideoAd.loadAd(context.getString(R.string.REWARDED), AdRequest.Builder().build())
        AdManager.putPreferenceInt(context, AppConstants.rewardClickCountKey, 0)
    }

    override fun onRewardedVideoStarted() {
    }

    override fun onRewardedVideoAdLeftApplication() {
    }

    override fun onRewardedVideoCompleted() {
    }


    /**
     * These accessors expose the list, download id and manager, and let outside code replace the
     * pending click view or share URI.
     */
    fun getWallpapers(): ArrayList<Wallpaper> {
        return wallpapers
    }

    fun getDownloadId_(): Long {
        return downloadId_
    }

    fun getDownloadManager(): DownloadManager? {
        return downloadManager
    }

    fun setClickView(view: View?) {
        clickView = view
    }

    fun setShareUri(shareUri: Uri?) {
        this.shareUri = shareUri
    }

    /**
     * Only the "Set As" chooser uses code 86; other results or a cancelled chooser show nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 86 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(context,"Wallpaper Successfully Changed",Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed()
    {
        if (bytesDownloaded > 0 && (bytesDownloaded * 100 / totalBytes).toInt() < 100 && filePath != "")
        {
            val file = File(filePath)
            if (file.exists()) {
                file.delete()
            }
        }
        super.onBackPressed()
    }


    fun onClickCategoryView(view: View) {
        if ( findViewById<RelativeLayout>(R.id.rltViewCategory).visibility == View.GONE ) {
            findViewById<RelativeLayout>(R.id.rltViewCategory).visibility = View.VISIBLE
        }
        else
        {
            findViewById<RelativeLayout>(R.id.rltViewCategory).visibility = View.GONE
        }
    }

    fun onClickClose(view: View) {
        if ( findViewById<RelativeLayout>(R.id.rltViewCategory).visibility == View.VISIBLE ) {
            findViewById<RelativeLayout>(R.id.rltViewCategory).visibility = View.GONE
        }
    }

    /**
     * Checks bounds first because the shared position can point past the list. It then toggles the
     * database entry and icon together: lookup by displayImage, removal by wallpaperId.
     */
    fun onClickFavourite(view: View) {
        try {
            if (wallpapers.size <= AppConstants.imagePosition) { return }
            val wallpaper = wallpapers[AppConstants.imagePosition]
            if (!databaseHelper.isFavorite(wallpaper.displayImage)) {
                findViewById<ImageView>(R.id.imgFavourite).setImageResource(R.drawable.ic_fav_sel)
                databaseHelper.addFavorite(wallpapers[AppConstants.imagePosition])
            } else {
                findViewById<ImageView>(R.id.imgFavourite).setImageResource(R.drawable.ic_fav)
                databaseHelper.removeFavorite(wallpaper.wallpaperId)
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }



    /**
     * Passes the llDownload layout instead of the clicked view. The id therefore always selects
     * the reward gate and the download branch of handleDownloadStatus.
     */
    fun onClickDownload(view: View) {
        if ( AdManager.checkStoragePermission(context) ) {
            requestDownloadWithReward(findViewById<LinearLayout>(R.id.llDownload),wallpapers[AppConstants.imagePosition].displayImage)
        }
    }

    /**
     * Set-wallpaper and share take the pager's currentItem, not the shared imagePosition, and
     * forward the clicked view, whose id decides the gating and the success action.
     */
    fun onClickSetWallpaper(view: View) {
        if ( AdManager.checkStoragePermission(context) ) {
            requestDownloadWithReward(view, wallpapers[findViewById<ViewPager>(R.id.viewPager).currentItem].displayImage)
        }
    }

    fun onClickShare(view: View) {
        if ( AdManager.checkStoragePermission(context) ) {
            requestDownloadWithReward(view, wallpapers[findViewById<ViewPager>(R.id.viewPager).currentItem].displayImage)
        }
    }

    /**
     * Captures the wallpaper before showing the dialog, so Yes deletes the item that was shown at
     * click time even if the page changes meanwhile.
     */
    fun onClickDelete(view: View) {
        val wallpaper = wallpapers[AppConstants.imagePosition]
        val dialog = AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle).create()
        dialog.setTitle(Html.fromHtml("<font color='#000000'>Sure To Delete ?</font>"))
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,"Yes") { di, _ ->
            di.dismiss()
            WallpaperRepository.companion.deleteWallpaper(context,wallpaper.wallpaperId)
        }
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Cancel", DialogInterface.OnClickListener { di, _ -> di.dismiss() })
        dialog.show()
    }

    /**
     * Opens the current wallpaper's category from its first page, after a bounds check on
     * currentItem.
     */
    fun onClickCategory(view: View) {
        if ( wallpapers.size > findViewById<ViewPager>(R.id.viewPager).currentItem ) {
            val wallpaper = wallpapers[findViewById<ViewPager>(R.id.viewPager).currentItem]
            val intent = Intent(context, WallpaperByCategoryActivity::class.java)
            intent.putExtra("pagi_perameter", "0")
            intent.putExtra("cate_id", wallpaper.cateId)
            intent.putExtra("cate_name", wallpaper.cateName)
            intent.putExtra("PDF", wallpaper.pdf)
            intent.putExtra("TYPE", wallpaper.type)
            context.startActivity(intent)
        }
    }

    /**
     * The layout is set before any findViewById, and context is assigned before setImmersiveMode
     * and initFromIntent use it. FLAG_SECURE keeps the window out of screenshots and non-secure
     * displays. The download manager is fetched last, since only click handlers use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_full)
        supportActionBar!!.hide()
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        context = this
        setImmersiveMode()
        initFromIntent()
        initProgressDialog()
        showBannerAd()
        downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    /**
     * The rewarded ad is forwarded the destroy, pause and resume lifecycle events of this
     * activity.
     */
    override fun onDestroy()
    {
        super.onDestroy()
        rewardedVideoAd.destroy(this)
    }

    override fun onPause() {
        super.onPause()
        rewardedVideoAd.pause(this)
    }

    override fun onResume() {
        super.onResume()
        rewardedVideoAd.resume(this)
    }

    /**
     * Always 0 here.
     */
    open val pagiOffset:Int
        get() = 0
}
