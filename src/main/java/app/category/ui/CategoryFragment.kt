/*
 * Shows the category list from the server in a grid, with a no-internet panel in its place when
 * the device is offline, the request fails or the response has no body. onCreateView inflates the
 * layout and calls bindViews, which looks up the views. It then either fetches the list or, if
 * this fragment instance already holds one, rebuilds the grid from it. fetchCategories shows a
 * blocking progress dialog, enqueues the Retrofit call and, on success, stores the list and calls
 * setupRecyclerView. The retry text and refresh button run the same fetch after a connectivity
 * check; filterCategories swaps in an adapter over matching names, and onDestroyView cancels a
 * pending call and dismisses the dialog.
 */
package app.category.ui

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.helper.AdManager
import app.category.adapter.CategoryAdapter
import app.category.model.Category
import app.network.ApiClient
import app.network.ApiInterface
import com.lannolor.bollywoodactress.wallpaper.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

class CategoryFragment : Fragment() {
    private lateinit var viewCategory: View
    lateinit var contextCategory: Context
    lateinit var noInternetLayout: LinearLayout
    lateinit var retryText: TextView
    lateinit var refreshButton: FloatingActionButton
    private lateinit var apiInterface: ApiInterface
    private lateinit var categoryCall: Call<ArrayList<Category>>
    /**
     * Full list from the last successful fetch. It outlives the view, so a recreated view shows it
     * without a new request.
     */
    private var categories = ArrayList<Category>()
    /**
     * Rebuilt on every filter call, and the adapter is given this list while a query is active.
     */
    private var filteredCategories = ArrayList<Category>()
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var gridLayoutManager: GridLayoutManager
    lateinit var categoryList: RecyclerView
    private lateinit var progressDialog: ProgressDialog
    private var cache: HashMap<*, *>? = null
    /**
     * Photo values of the listed categories in list order, refilled by setupRecyclerView.
     */
    val categoryNames = ArrayList<String>()

    private fun fetchCategories() {
        val apiClient = ApiClient()
        // A new client and interface are made on every fetch. getClient must return non-null, or
        // the !! throws before the dialog is shown.
        apiInterface = apiClient.getClient()!!.create(ApiInterface::class.java)
        showProgressDialog()
        categoryCall = apiInterface.getCategoryList("3")
        categoryCall.enqueue(object : Callback<ArrayList<Category>> {
            override fun onResponse(call: Call<ArrayList<Category>>, response: Response<ArrayList<Category>>) {
                progressDialog.dismiss()
                // A null body, such as from an error status, is handled like a failure: the grid
                // is hidden and the no-internet panel is shown.
                val categories = response.body()
                if (categories != null) {
                    // Replaces rather than appends, so a refresh shows only the new list, and
                    // setupRecyclerView builds a fresh adapter over it.
                    this@CategoryFragment.categories = categories
                    setupRecyclerView()
                } else {
                    noInternetLayout.setVisibility(View.VISIBLE)
                    categoryList.setVisibility(View.GONE)
                }
            }

            override fun onFailure(call: Call<ArrayList<Category>>?, t: Throwable?) {
                // A call cancelled with its view has no view left to show the failure on.
                if (call?.isCanceled == true) return
                progressDialog.dismiss()
                noInternetLayout.setVisibility(View.VISIBLE)
                categoryList.setVisibility(View.GONE)
            }
        })
    }

    private fun showProgressDialog() {
        try {
            progressDialog =
                ProgressDialog(context, R.style.AppCompatAlertDialogStyle)
            progressDialog.setMessage("Please Wait...")
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            // Not cancelable, so the user cannot close it. It closes only in the call's callbacks
            // or in onDestroyView.
            progressDialog.setCancelable(false)
            progressDialog.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun bindViews() {
        categoryList = viewCategory.findViewById(R.id.rvCategory)
        noInternetLayout = viewCategory.findViewById(R.id.llNoInternet)
        retryText = viewCategory.findViewById(R.id.txtRetry)
        refreshButton = viewCategory.findViewById(R.id.ivRefresh)

        // Fetches only when no list is held. context!! requires the fragment to be attached, which
        // holds while onCreateView runs.
        if (categories.isEmpty()) {
            if (AdManager.isNetworkConnected(context!!)) {
                fetchCategories()
            } else {
                noInternetLayout.setVisibility(View.VISIBLE)
                categoryList.setVisibility(View.GONE)
                Toast.makeText(
                    context,
                    context!!.getResources().getString(R.string.str_no_internet), Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            setupRecyclerView()
        }

        // Retry and refresh differ only in that refresh clears categoryNames first. When offline,
        // both show the panel and a toast instead of fetching.
        retryText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AdManager.isNetworkConnected(context!!)) {
                    fetchCategories()
                } else {
                    noInternetLayout.setVisibility(View.VISIBLE)
                    categoryList.setVisibility(View.GONE)
                    Toast.makeText(
                        context,
                        context!!.getResources().getString(R.string.str_no_internet),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        })

        refreshButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AdManager.isNetworkConnected(context!!)) {
                    // Cleared before refetching; setupRecyclerView clears it again before it
                    // lists the fetched photos.
                    categoryNames.clear()
                    fetchCategories()
                } else {
                    noInternetLayout.setVisibility(View.VISIBLE)
                    categoryList.setVisibility(View.GONE)
                    Toast.makeText(
                        context,
                        context!!.getResources().getString(R.string.str_no_internet), Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        })
    }

    private fun setupRecyclerView() {
        noInternetLayout.setVisibility(View.GONE)
        categoryList.setVisibility(View.VISIBLE)
        val length = categories.size
        // Cleared first, so a list shown again (a recreated view, a refresh) is not listed twice.
        categoryNames.clear()
        for (index in 0 until length) {
            categoryNames.add(categories[index].categoryPhoto)
        }

        // Three columns when AdManager.isTablet reports a tablet, otherwise two. With no context
        // attached, the two-column manager is built without the tablet check.
        gridLayoutManager =
            if (context != null) {
                if (AdManager.isTablet(context!!)) {
                    GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
                } else {
                    GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
                }

            } else {
                GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
            }
        categoryList.setLayoutManager(gridLayoutManager)
        // The adapter is given the inflated view's context, which it uses to load images and to
        // start the category activity.
        categoryAdapter = CategoryAdapter(contextCategory, categories)
        categoryList.setAdapter(categoryAdapter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewCategory = inflater.inflate(R.layout.fragment_category, container, false)
        contextCategory = viewCategory.getContext()
        bindViews()
        return viewCategory
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A request still loading is cancelled with its dialog; a recreated view fetches again.
        if (::categoryCall.isInitialized) categoryCall.cancel()
        if (::progressDialog.isInitialized) progressDialog.dismiss()
        clearCache()
    }

    fun filterCategories(text: String?) {
        try {
            filteredCategories = ArrayList<Category>()
            // Matching ignores case and finds the query anywhere in the name: "Act" becomes "act"
            // and keeps "Actors" and "Top Actors" but not "Songs". Null or empty text restores an
            // adapter over the full list.
            if (text != null && text.length > 0) {
                val query = text.toLowerCase()
                val length = categories.size
                for (index in 0 until length) {
                    val categoryName = categories[index].categoryName.toLowerCase()
                    if (categoryName.startsWith(query) || categoryName.contains(query))
                        filteredCategories.add(categories[index])
                }
                categoryAdapter = CategoryAdapter(contextCategory, filteredCategories)
                categoryList.setAdapter(categoryAdapter)
            } else {
                categoryAdapter = CategoryAdapter(contextCategory, categories)
                categoryList.setAdapter(categoryAdapter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearCache() {
        // With no cache held, there is nothing to clear.
        if (cache != null) {
            cache!!.clear()
        }
    }
}
