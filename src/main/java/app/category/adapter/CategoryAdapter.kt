/*
 * Binds each Category to a grid cell that shows its photo through Glide, its name and a badge, and
 * turns a tap on the cell into a WallpaperByCategoryActivity launch. A tap is first debounced in
 * the view holder. It is then handed, with the cell and its position, to
 * AdManager.showInterstitialAd, with the adapter passed as the OnItemClickListener. onItemClick
 * builds the intent from the category at that position, which travels from onBindViewHolder to the
 * click through the cell's tag.
 */
package app.category.adapter

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.helper.AdManager
import app.category.listener.OnItemClickListener
import app.category.model.Category
import com.lannolor.bollywoodactress.wallpaper.R
import com.lannolor.bollywoodactress.wallpaper.activity.WallpaperByCategoryActivity
import com.lannolor.bollywoodactress.wallpaper.customclass.RoundedRelativeLayout
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class CategoryAdapter(
    val context: Context,
    private val categories: ArrayList<Category>,
) :
    RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>(), OnItemClickListener {
    /**
     * Elapsed-realtime milliseconds of the last accepted tap. Every view holder shares it, so the
     * one-second debounce holds across the whole grid, not per cell.
     */
    var lastClickTime = 0L

    override fun getItemCount(): Int = categories.size

    /**
     * Reads the category at position from the list the adapter was built with, so position must be
     * in range. The three other extras go out as empty strings.
     */
    override fun onItemClick(view: View?, position: Int) {
        val intent = Intent(context, WallpaperByCategoryActivity::class.java)
        intent.putExtra("pagi_perameter", "")
        intent.putExtra("cate_id", categories[position].categoryId)
        intent.putExtra("cate_name", categories[position].categoryName)
        intent.putExtra("PDF", "")
        intent.putExtra("TYPE", "")
        context.startActivity(intent)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        com.bumptech.glide.Glide.with(context).load(categories[position].categoryPhoto)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.image)
        holder.nameText.text = categories[position].categoryName
        // Only the exact string "1" shows the badge. Each bind sets visibility both ways, so a
        // recycled cell does not keep an old badge.
        if (categories[position].isNew == "1")
            holder.newBadge.visibility = View.VISIBLE
        else
            holder.newBadge.visibility = View.GONE
        // Read back in onClick, so a recycled cell always reports the position it was last bound
        // to.
        holder.layout.tag = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.cell_of_category, parent, false)
        return CategoryViewHolder(view)
    }

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val layout: RoundedRelativeLayout = itemView.findViewById(R.id.rltCategory)
        val image: ImageView = itemView.findViewById(R.id.sivCellCategory)
        val newBadge: ImageView = itemView.findViewById(R.id.ivNew)
        val nameText: TextView = itemView.findViewById(R.id.tvCellCateName)

        init {
            layout.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.rltCategory -> {
                    // Ignore taps that follow the previous one within a second
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return
                    }
                    // Only accepted taps move the mark. Taps at 5000, 5600 and 6100 ms accept the
                    // first, drop the second (600 ms later) and accept the third (1100 ms after
                    // 5000).
                    lastClickTime = SystemClock.elapsedRealtime()
                    val position = view.tag as Int
                    AdManager.showInterstitialAd(context, this@CategoryAdapter, view, position)
                }
            }
        }
    }
}
