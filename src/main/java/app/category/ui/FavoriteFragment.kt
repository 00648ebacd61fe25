/*
 * Reads the favorite wallpapers from WallpaperDbHelper, packs them into rows of up to three
 * WallpaperSet entries in the shared AppConstants.INSTANCE.favoriteWallpapers list, and gives that
 * list to a WallpaperAdapter on the ListView. onCreateView inflates the layout and stores its
 * context, then calls initViews. initViews must create the helper and find both views before
 * loadFavorites uses them. onResume reloads the favorites, so the rows are rebuilt each time the
 * fragment comes back to the foreground. An empty result hides the list and shows the empty-state
 * layout.
 */
package app.category.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.category.adapter.WallpaperAdapter
import app.category.listener.OnCompleteListener
import app.category.model.Wallpaper
import app.category.model.WallpaperSet
import app.constants.AppConstants
import app.database.WallpaperDbHelper
import com.lannolor.bollywoodactress.wallpaper.R
import java.util.ArrayList
import java.util.HashMap

class FavoriteFragment : Fragment(), OnCompleteListener {
    private var favoriteCache: HashMap<*, *>? = null
    private lateinit var favoriteView: View
    private lateinit var appContext: Context

    lateinit var noFavoriteLayout: LinearLayout
    private lateinit var favoriteWall: ListView
    lateinit var databaseHelper: WallpaperDbHelper
    lateinit var wallpaperAdapter: WallpaperAdapter

    private var favoriteList = ArrayList<Wallpaper>()

    // Groups the wallpapers three per row and shows them, or the empty state
    private fun showWallpapers(wallpapers: ArrayList<Wallpaper>) {
        // The list is replaced on every call rather than appended to, so rows from an earlier load
        // never remain. The new adapter below is given the fresh list.
        AppConstants.INSTANCE.favoriteWallpapers = ArrayList()
        if (wallpapers.size > 0) {

            noFavoriteLayout.visibility = View.GONE
            favoriteWall.visibility = View.VISIBLE

            var i = 0
            // Each pass fills featured, then popular, then latest. For example, five wallpapers
            // give two sets, and the second set has no latest wallpaper. At that point i is 5, so
            // the loop breaks. The size check above keeps the first index valid.
            while (true) {
                val s = WallpaperSet()
                s.featuredWallpaper = wallpapers[i++]
                if (i < wallpapers.size) {
                    s.popularWallpaper = wallpapers[i++]
                    if (i < wallpapers.size) s.latestWallpaper = wallpapers[i++]
                }
                AppConstants.INSTANCE.favoriteWallpapers.add(s)
                if (i >= wallpapers.size) break
            }

            // RecentFragment passes its has-next value and pagination index in these two
            // positions. Here they are fixed to "No" and 0.
            wallpaperAdapter = WallpaperAdapter(
                appContext, "", "", AppConstants.INSTANCE.typeFavorite, AppConstants.INSTANCE.favoriteWallpapers, "No", 0, this
            )
            favoriteWall!!.adapter = wallpaperAdapter

        } else {

            noFavoriteLayout.visibility = View.VISIBLE
            favoriteWall.visibility = View.GONE
        }
    }

    private fun initViews() {
        databaseHelper = WallpaperDbHelper(requireContext())

        favoriteWall = favoriteView.findViewById(R.id.lvFavoriteWall)
        noFavoriteLayout = favoriteView.findViewById(R.id.llNoFavorite)

        loadFavorites()
    }

    private fun loadFavorites() {
        favoriteList =  ArrayList()

        favoriteList = databaseHelper.favorites

        showWallpapers(favoriteList)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearCache()
    }

    override fun onResume() {
        super.onResume()

        // On first display this runs after onCreateView, so the database is read both from
        // initViews and from here.
        loadFavorites()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        favoriteView = inflater.inflate(R.layout.fragment_favorite, container, false)
        appContext = favoriteView.context
        initViews()
        return favoriteView
    }

    override fun onComplete() {
        // Do Nothing...
    }

    /**
     * Empties the map only if one has been set. onDestroyView calls this.
     */
    fun clearCache() {
        if (favoriteCache != null) {
            favoriteCache!!.clear()
        }
    }
}
