/*
 * Loads recent wallpapers page by page through WallpaperRepository and shows them as rows of
 * three, backed by the shared AppConstants.INSTANCE.recentWallpapers list. Results arrive through
 * the ItemEventListener callbacks. onLoadingChanged sets the loading flag, onHasRecord and
 * onNextStart store the has-next value and next start position, and onListLoaded appends the page.
 * onListLoaded only uses a page while loading is true, and it hands the stored hasNext and
 * paginationIndex to the adapter, so those callbacks shape what it does. onComplete shows the
 * loader and requests the page at the stored position.
 */
package app.category.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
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
import java.util.HashMap

/**
 * Shows recent wallpapers page by page, appending each loaded page to
 * AppConstants.INSTANCE.recentWallpapers and showing a no-internet layout when nothing is loaded.
 */
class RecentFragment : Fragment(), ItemEventListener, OnCompleteListener {
    private lateinit var recentView: View
    private lateinit var appContext: Context
    lateinit var noInternetLayout: LinearLayout
    lateinit var retryText: TextView
    lateinit var refreshButton: FloatingActionButton
    /**
     * This flag is set only by onLoadingChanged. onListLoaded appends a page only while it is
     * true.
     */
    private var loading = false
    /**
     * Holds the start position last reported through onNextStart, and stays 0 until then. It is
     * used for the initial, retry and next-page requests and is passed to the adapter. Other code
     * can read it, but only this class can set it.
     */
    var paginationIndex = 0
        private set
    /**
     * Holds the value from onHasRecord, passed unchanged to the adapter. It stays empty until the
     * first report.
     */
    private var hasNext = ""

    lateinit var recentWall: ListView
    lateinit var wallpaperAdapter: WallpaperAdapter
    lateinit var loaderLayout: RelativeLayout
    private var recentCache: HashMap<*, *>? = null

    // Groups the wallpapers three per row and appends them to the shared list
    private fun appendWallpapers(wallpapers: ArrayList<Wallpaper>) {

        if (wallpapers.size > 0) {

            // The grouping works the same as in FavoriteFragment. For example, seven wallpapers
            // give sets of three, three and one.
            var i = 0
            while (true) {
                val s = WallpaperSet()
                s.featuredWallpaper = wallpapers[i++]
                if (i < wallpapers.size) {
                    s.popularWallpaper = wallpapers[i++]
                    if (i < wallpapers.size) s.latestWallpaper = wallpapers[i++]
                }
                // Rows are appended, so each page follows the earlier ones. A page whose size is
                // not a multiple of three ends with a partial set, and the next page starts a new
                // set.
                AppConstants.INSTANCE.recentWallpapers.add(s)
                if (i >= wallpapers.size) break
            }
        }
    }

    private fun initViews() {
        recentWall = recentView!!.findViewById(R.id.lvRecentWall)
        noInternetLayout = recentView.findViewById(R.id.llNoInternet)
        retryText = recentView.findViewById(R.id.txtRetry)
        loaderLayout = recentView.findViewById(R.id.rltLoader)
        refreshButton = recentView.findViewById(R.id.ivRefresh)

        // The shared list is reset whenever the view is created, so rows from a previous view are
        // dropped before the first request.
        AppConstants.INSTANCE.recentWallpapers = ArrayList()

        if (AppConstants.INSTANCE.recentWallpapers.isEmpty()) {
            val context = requireContext()
            if (AdManager.isNetworkConnected(context)) {
                // The request uses the stored paginationIndex, which is 0 unless onNextStart has
                // already run.
                WallpaperRepository.companion.loadRecent(context, paginationIndex, this, true)

            } else {
                noInternetLayout.visibility = View.VISIBLE
                recentWall.visibility = View.GONE
            }

        } else {
            bindAdapter()
        }

        retryText.setOnClickListener {
            val context = requireContext()
            if (AdManager.isNetworkConnected(context)) {
                WallpaperRepository.companion.loadRecent(context, paginationIndex, this, true)

            } else {
                noInternetLayout.visibility = View.VISIBLE
                recentWall.visibility = View.GONE
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.str_no_internet),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }

        refreshButton.setOnClickListener {
            val context = requireContext()
            if (AdManager.isNetworkConnected(context)) {
                // Clearing the rows before requesting from position 0 makes onListLoaded see an
                // empty list. It therefore binds a new adapter instead of updating the old one.
                AppConstants.INSTANCE.recentWallpapers.clear()

                    WallpaperRepository.companion.loadRecent(context, 0, this, true)
            } else {
                noInternetLayout.visibility = View.VISIBLE
                recentWall.visibility = View.GONE
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.str_no_internet),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    private fun bindAdapter() {
        wallpaperAdapter = WallpaperAdapter(
            appContext, "", "", AppConstants.INSTANCE.typeRecent, AppConstants.INSTANCE.recentWallpapers, hasNext, paginationIndex, this
        )
        recentWall!!.adapter = wallpaperAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        recentView = inflater.inflate(R.layout.fragment_recent, container, false)
        appContext = recentView.context
        initViews()
        return recentView
    }

    override fun onHasRecord(value: String) {
        hasNext = value
    }

    override fun onListLoaded(wallpapers: ArrayList<Wallpaper>) {
        if (loading) {
            // The emptiness check is taken before appending. It is true for the first page after
            // view creation or refresh, which gets a new adapter. Later pages update the existing
            // adapter with the current hasNext and index and then redraw it.
            val fresh = AppConstants.INSTANCE.recentWallpapers.isEmpty()
            appendWallpapers(wallpapers)

            if (fresh) {
                bindAdapter()
            } else {
                wallpaperAdapter!!.updatePagination(hasNext, paginationIndex)
                wallpaperAdapter!!.notifyDataSetChanged()
            }

        } else if (AppConstants.INSTANCE.recentWallpapers.isEmpty()) {
            noInternetLayout.visibility = View.VISIBLE
            recentWall.visibility = View.GONE
        }
    }

    override fun onLoadingChanged(status: Boolean) {
        // The loader that onComplete shows is hidden on any loading change, whether loading starts
        // or stops.
        loaderLayout.visibility = View.GONE

        loading = status

        // When loading ends with no rows, the list gives way to the no-internet layout. When
        // loading starts, the list is shown again.
        if (!loading) {
            if (AppConstants.INSTANCE.recentWallpapers.isEmpty()) {
                noInternetLayout.visibility = View.VISIBLE
                recentWall.visibility = View.GONE
            }

        } else {
            noInternetLayout.visibility = View.GONE
            recentWall.visibility = View.VISIBLE
        }
    }

    override fun onError(value: String) {
        // Do Nothing...
    }

    override fun onNextStart(pos: Int) {
        paginationIndex = pos
    }

    override fun onComplete() {
        // The loader stays visible until the repository next calls onLoadingChanged.
        loaderLayout.visibility = View.VISIBLE

        val context = requireContext()
            WallpaperRepository.companion.loadRecent(context, paginationIndex, this, false)
    }

    /**
     * Empties the map only if one has been set. onDestroyView calls this.
     */
    fun clearCache() {
        if (recentCache != null) {
            recentCache!!.clear()
        }
    }
}
