/*
 * Builds list rows that each show up to three wallpapers (featured, popular, latest) taken from
 * one WallpaperSet. getView inflates a fresh row, loads thumbnails through Glide, hides slots
 * whose thumbnail is an empty string, and gives each slot a tap handler with a one-second debounce
 * that calls AdManager.showInterstitialAd, passing this adapter as the OnItemClickListener.
 * onItemClick starts FullActivity with the row position, the slot index, the view type and the
 * pagination state. When the last row is drawn and hasNext is "Yes", paginationCallback is
 * invoked; updatePagination replaces the values that both of these paths read.
 */
package app.category.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannolor.bollywoodactress.wallpaper.R;
import com.lannolor.bollywoodactress.wallpaper.activity.FullActivity;
import com.lannolor.bollywoodactress.wallpaper.customclass.NewImageView;
import com.lannolor.bollywoodactress.wallpaper.customclass.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdView;

import app.constants.AppConstants;
import app.category.listener.OnCompleteListener;
import app.category.listener.OnItemClickListener;
import app.category.model.WallpaperSet;
import app.ads.helper.AdManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

public final class WallpaperAdapter extends BaseAdapter implements OnItemClickListener {


  private Context context;
  private ArrayList<WallpaperSet> wallpapers;
  /**
   * cateId and cateName are only forwarded to FullActivity, and only when viewType equals
   * AppConstants' category-wise type.
   */
  private String cateId;
  private String cateName;
  private String viewType;
  /**
   * hasNext and paginationIndex come from the constructor and are replaced by updatePagination.
   * getView compares hasNext with the exact string "Yes", and onItemClick forwards both values as
   * "has_record" and "pagi_return".
   */
  private String hasNext;
  private int paginationIndex;
  private OnCompleteListener paginationCallback;

  /**
   * Holds the views of one inflated row: three slots, each with a container, a thumbnail, a
   * caption and a new badge, plus an ad view. Every getter throws
   * UninitializedPropertyAccessException if its field is still null, so getView sets all fields
   * before it reads any of them; setters reject null.
   */
  public final class ViewHolder {

    public RelativeLayout rltOne;
    public NewImageView ivNewOne;
    public RoundImageView ivOne;
    public TextView tvOne;
    public AdView adViewRecycle;
    public RelativeLayout rltThree;
    public TextView tvThree;
    public NewImageView ivNewThree;
    public RoundImageView ivThree;
    public RelativeLayout rltTwo;
    public RoundImageView ivTwo;
    public TextView tvTwo;
    public NewImageView ivNewTwo;

    public final RelativeLayout getRltOne() {
      RelativeLayout value = rltOne;
      if (value == null) {
        Intrinsics.throwUninitializedPropertyAccessException("rltOne");
        throw null;
      } else {
        return value;
      }
    }

    public final void setRltOne(RelativeLayout value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      rltOne = value;
    }

    public final TextView getTvOne() {
      TextView value = tvOne;
      if (value == null) {
        Intrinsics.throwUninitializedPropertyAccessException("tvOne");
        throw null;
      } else {
        return value;
      }
    }

    public final void setTvOne(TextView value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      tvOne = value;
    }

    public final NewImageView getIvNewOne() {
      NewImageView value = ivNewOne;
      if (value == null) {
        Intrinsics.throwUninitializedPropertyAccessException("ivNewOne");
        throw null;
      } else {
        return value;
      }
    }

    public final void setIvNewOne(NewImageView value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      ivNewOne = value;
    }

    public final RoundImageView getIvOne() {
      RoundImageView value = ivOne;
      if (value == null) {
        Intrinsics.throwUninitializedPropertyAccessException("ivOne");
        throw null;
      } else {
        return value;
      }
    }

    public final void setIvOne(RoundImageView value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      ivOne = value;
    }

    public final RelativeLayout getRltThree() {
      RelativeLayout value = rltThree;
      if (value == null) {
        Intrinsics.throwUninitializedPropertyAccessException("rltThree");
        throw null;
      } else {
        return value;
      }
    }

    public final void setRltThree(RelativeLayout value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      rltThree = value;
    }

    public final TextView getTvThree() {
      TextView value = tvThree;
      if (value == null) {
        Intrinsics.throwUninitializedPropertyAccessException("tvThree");
        throw null;
      } else {
        return value;
      }
    }

    public final void setTvThree(TextView value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      tvThree = value;
    }

    public final NewImageView getIvNewThree() {
      NewImageView value = ivNewThree;
      if (value == null) {
        Intrinsics.throwUninitializedPropertyAccessException("ivNewThree");
        throw null;
      } else {
        return value;
      }
    }

    public final void setIvNewThree(NewImageView value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      ivNewThree = value;
    }

    public final RoundImageView getIvThree() {
      RoundImageView value = ivThree;
      if (value == null) {
        Intrinsics.throwUninitializedPropertyAccessException("ivThree");
        throw null;
      } else {
        return value;
      }
    }

    public final void setIvThree(RoundImageView value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      ivThree = value;
    }

    public final RelativeLayout getRltTwo() {
      RelativeLayout value = rltTwo;
      if (value == null) {
        Intrinsics.throwUninitializedPropertyAccessException("rltTwo");
        throw null;
      } else {
        return value;
      }
    }

    public final void setRltTwo(RelativeLayout value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      rltTwo = value;
    }

    public final TextView getTvTwo() {
      TextView value = tvTwo;
      if (value == null) {
        Intrinsics.throwUninitializedPropertyAccessException("tvTwo");
        throw null;
      } else {
        return value;
      }
    }

    public final void setTvTwo(TextView value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      tvTwo = value;
    }

    public final NewImageView getIvNewTwo() {
      NewImageView value = ivNewTwo;
      if (value == null) {
        Intrinsics.throwUninitializedPropertyAccessException("ivNewTwo");
        throw null;
      } else {
        return value;
      }
    }

    public final void setIvNewTwo(NewImageView value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      ivNewTwo = value;
    }

    public final RoundImageView getIvTwo() {
      RoundImageView value = ivTwo;
      if (value == null) {
        Intrinsics.throwUninitializedPropertyAccessException("ivTwo");
        throw null;
      } else {
        return value;
      }
    }

    public final void setIvTwo(RoundImageView value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      ivTwo = value;
    }

    public final AdView getAdView() {
      AdView value = adViewRecycle;
      if (value == null) {
        Intrinsics.throwUninitializedPropertyAccessException("adViewRecycle");
        throw null;
      } else {
        return value;
      }
    }

    public final void setAdView(AdView value) {
      Intrinsics.checkParameterIsNotNull(value, "<set-?>");
      adViewRecycle = value;
    }
  }

  /**
   * The slot index comes from the tapped view's id: rltOne gives 0, rltTwo gives 1 and rltThree
   * gives 2, and any other id leaves the nested-position extra unset. For example, tapping the
   * second slot of row 4 sends item position 4 and nested position 1.
   */
  @Override
  public void onItemClick(View view, int position) {
    Intent intent;
    intent = new Intent(context, FullActivity.class);

    intent.putExtra(AppConstants.INSTANCE.getItemPositionKey(), position);
     if(view.getId() == R.id.rltOne) {
      intent.putExtra(AppConstants.INSTANCE.getNestedPositionKey(), 0);
    } else if(view.getId() == R.id.rltTwo) {
      intent.putExtra(AppConstants.INSTANCE.getNestedPositionKey(), 1);
    } else if(view.getId() == R.id.rltThree) {
      intent.putExtra(AppConstants.INSTANCE.getNestedPositionKey(), 2);
    }

    intent.putExtra(AppConstants.INSTANCE.getTypeOfViewKey(), this.viewType);
    intent.putExtra("has_record", this.hasNext);
    intent.putExtra("pagi_return", this.paginationIndex);
    // Intrinsics.areEqual is null-safe, so a null viewType just skips the category extras.
    if(Intrinsics.areEqual(this.viewType, AppConstants.INSTANCE.getTypeCateWise())) {
      intent.putExtra("cate_id", this.cateId);
      intent.putExtra("cate_name", this.cateName);
    }

    context.startActivity(intent);

  }

  public final Context getContext() {
    return this.context;
  }

  /**
   * Changes only the values that onItemClick forwards and that getView checks; the item list is
   * left alone and no change notification is sent.
   */
  public final void updatePagination(String hasNext, int paginationIndex) {
    Intrinsics.checkParameterIsNotNull(hasNext, "hasNext");
    this.hasNext = hasNext;
    this.paginationIndex = paginationIndex;
  }

  /**
   * Every reference argument is checked for null and throws at once if one is null. The list is
   * stored by reference, not copied, so getCount and getView read whatever the caller's list holds
   * at the time of each call.
   */
  public WallpaperAdapter(Context context, String cateId, String cateName, String viewType, ArrayList<WallpaperSet> arrOfWallpaper, String hasNext, int paginationIndex, OnCompleteListener paginationCallback) {
    super();
    Intrinsics.checkParameterIsNotNull(context, "context");

    Intrinsics.checkParameterIsNotNull(cateId, "cateId");

    Intrinsics.checkParameterIsNotNull(cateName, "cateName");

    Intrinsics.checkParameterIsNotNull(viewType, "viewType");

    Intrinsics.checkParameterIsNotNull(arrOfWallpaper, "arrOfWallpaper");

    Intrinsics.checkParameterIsNotNull(hasNext, "hasNext");

    Intrinsics.checkParameterIsNotNull(paginationCallback, "paginationCallback");

    this.context = context;
    this.cateId = cateId;
    this.cateName = cateName;
    this.viewType = viewType;
    this.wallpapers = arrOfWallpaper;
    this.hasNext = hasNext;
    this.paginationIndex = paginationIndex;
    this.paginationCallback = paginationCallback;
  }

  /**
   * Reassigned on every getView call, so it always refers to the holder of the most recently built
   * row. getViewHolder throws if no row has been built yet.
   */
  public ViewHolder viewHolder;
  public final ViewHolder getViewHolder() {
    ViewHolder holder = this.viewHolder;
    if(holder == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewHolder");
      throw null;
    } else {
      return holder;
    }
  }

  public int getCount() {
    return this.wallpapers.size();
  }

  /**
   * An out-of-range position throws IndexOutOfBoundsException from the list before the null check
   * runs.
   */
  public WallpaperSet getItem(int position) {
    Object item = this.wallpapers.get(position);
    Intrinsics.checkExpressionValueIsNotNull(item, "arrOfWallpaper[position]");
    return (WallpaperSet)item;
  }

  /**
   * The position itself serves as the id, so an id follows the index rather than the item when the
   * list changes.
   */
  public long getItemId(int position) {
    return (long)position;
  }

  // Every fifth row (starting at 0) is type 1, all others type 2
  public int getItemViewType(int position) {
    // The position >= 0 test excludes negative multiples such as -5, whose remainder is also 0.
    // Positions 0, 5 and 10 give type 1; position 3 gives type 2.
    boolean isFifthRow = position >= 0 && position % 5 == 0;
    return isFifthRow?1:2;
  }

  public View getView(int position, View view, ViewGroup parent) {
    // A new row is inflated on every call and the view passed in is not reused. With a null root,
    // the layout params of the layout's root element are not applied.
    View listCategory = LayoutInflater.from(context).inflate(R.layout.cell_of_three_wallpaper, (ViewGroup)null);
    viewHolder = new ViewHolder();
    viewHolder.setRltOne((RelativeLayout)listCategory.findViewById(R.id.rltOne));
    viewHolder.setRltTwo((RelativeLayout)listCategory.findViewById(R.id.rltTwo));
    viewHolder.setRltThree((RelativeLayout)listCategory.findViewById(R.id.rltThree));

    viewHolder.setIvOne((RoundImageView) listCategory.findViewById(R.id.ivOne));
    viewHolder.setIvTwo((RoundImageView) listCategory.findViewById(R.id.ivTwo));
    viewHolder.setIvThree((RoundImageView) listCategory.findViewById(R.id.ivThree));

    viewHolder.setIvNewOne((NewImageView) listCategory.findViewById(R.id.ivNewOne));
    viewHolder.setIvNewTwo((NewImageView) listCategory.findViewById(R.id.ivNewTwo));
    viewHolder.setIvNewThree((NewImageView) listCategory.findViewById(R.id.ivNewThree));

    viewHolder.setAdView((AdView) listCategory.findViewById(R.id.adViewRecycle));

    viewHolder.setTvOne((TextView) listCategory.findViewById(R.id.tvOne));
    viewHolder.setTvTwo((TextView) listCategory.findViewById(R.id.tvTwo));
    viewHolder.setTvThree((TextView) listCategory.findViewById(R.id.tvThree));
    Intrinsics.checkExpressionValueIsNotNull(listCategory, "view");
    // The holder is stored as the row's tag, but getView itself never reads a holder back from the
    // incoming view.
    listCategory.setTag(viewHolder);
    // All three captions start hidden; the text set below stays invisible unless something else
    // makes the caption visible.
    viewHolder.getTvOne().setVisibility(View.GONE);
    viewHolder.getTvTwo().setVisibility(View.GONE);
    viewHolder.getTvThree().setVisibility(View.GONE);
    // Both branches and the position-0 check all set GONE, so the ad view is hidden on every row
    // whatever its view type.
    if (getItemViewType(position) == 1) {
      viewHolder.getAdView().setVisibility(View.GONE);
    } else {
      viewHolder.getAdView().setVisibility(View.GONE);
    }
    if (position == 0) {
      viewHolder.getAdView().setVisibility(View.GONE);
    }
    Object sub = wallpapers.get(position);
    Intrinsics.checkExpressionValueIsNotNull(sub, "arrOfWallpaper[position]");
    WallpaperSet sub1 = (WallpaperSet) sub;

    // A slot is hidden only when its thumbnail is exactly "". A null thumbnail is not equal to "",
    // so it is passed to Glide instead.
    if (Intrinsics.areEqual(sub1.getFeaturedWallpaper().getThumbImage(), "")) {
      viewHolder.getRltOne().setVisibility(View.GONE);
    } else {
      viewHolder.getTvOne().setText(sub1.getFeaturedWallpaper().getImageName());
      // DiskCacheStrategy.ALL makes Glide keep both the source image and the resized result on
      // disk, so a row that is rebuilt later can be filled from the cache.
      RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(sub1.getFeaturedWallpaper().getThumbImage()).apply((new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.ALL));
      Intrinsics.checkExpressionValueIsNotNull(requestBuilder.into(viewHolder.getIvOne()), "Glide.with(context)\n    \u2026  .into(viewHolder.ivOne)");
    }
    // Unlike the other two slots, the featured badge is set even when the featured slot has just
    // been hidden.
    if (Intrinsics.areEqual(sub1.getFeaturedWallpaper().getIsNew(), "1")) {
      viewHolder.getIvNewOne().setVisibility(View.VISIBLE);
    } else {
      viewHolder.getIvNewOne().setVisibility(View.GONE);
    }
    if (Intrinsics.areEqual(sub1.getPopularWallpaper().getThumbImage(), "")) {
      viewHolder.getRltTwo().setVisibility(View.GONE);
    } else {
      viewHolder.getTvTwo().setText(sub1.getPopularWallpaper().getImageName());
      Glide.with(context).load(sub1.getPopularWallpaper().getThumbImage()).apply((new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.ALL)).into(viewHolder.getIvTwo());
      if (Intrinsics.areEqual(sub1.getPopularWallpaper().getIsNew(), "1")) {
        viewHolder.getIvNewTwo().setVisibility(View.VISIBLE);
      } else {
        viewHolder.getIvNewTwo().setVisibility(View.GONE);
      }
    }

    if (Intrinsics.areEqual(sub1.getLatestWallpaper().getThumbImage(), "")) {
      viewHolder.getRltThree().setVisibility(View.GONE);
    } else {
      viewHolder.getTvThree().setText(sub1.getLatestWallpaper().getImageName());
      Glide.with(context).load(sub1.getLatestWallpaper().getThumbImage()).apply((new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.ALL)).into(viewHolder.getIvThree());
      if (Intrinsics.areEqual(sub1.getLatestWallpaper().getIsNew(), "1")) {
        viewHolder.getIvNewThree().setVisibility(View.VISIBLE);
      } else {
        viewHolder.getIvNewThree().setVisibility(View.GONE);
      }
    }

    // Clicks within one second of the previous accepted click are ignored
    Ref.LongRef lastClickOne = new Ref.LongRef();
    // The LongRef gives the listener a mutable timestamp, and each slot of each built row has its
    // own. Starting from 0, the first tap passes once elapsedRealtime is at least 1000 ms. For
    // example, a tap at 50000 is accepted and stored, a tap at 50600 is dropped (a gap of 600),
    // and a tap at 51000 is accepted.
    lastClickOne.element = (long) 0;
    viewHolder.getRltOne().setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
      public final void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickOne.element >= (long) 1000) {
          lastClickOne.element = SystemClock.elapsedRealtime();
          // The position comes from getView's parameter for this row, while the view comes from
          // getViewHolder(), which returns the holder of the most recently built row.
          AdManager.Companion.showInterstitialAd(getContext(), WallpaperAdapter.this, (View) (WallpaperAdapter.this.getViewHolder().getRltOne()), position);
        }
      }
    }));
    Ref.LongRef lastClickTwo = new Ref.LongRef();
    lastClickTwo.element = (long) 0;
    viewHolder.getRltTwo().setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
      public final void onClick(View v) {
        // The check is >= 1000, so a tap exactly one second after the last accepted tap goes
        // through.
        if (SystemClock.elapsedRealtime() - lastClickTwo.element >= (long) 1000) {
          lastClickTwo.element = SystemClock.elapsedRealtime();
          AdManager.Companion.showInterstitialAd(getContext(), WallpaperAdapter.this, (View) (WallpaperAdapter.this.getViewHolder().getRltTwo()), position);
        }
      }
    }));
    Ref.LongRef lastClickThree = new Ref.LongRef();
    lastClickThree.element = (long) 0;
    viewHolder.getRltThree().setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
      public final void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickThree.element >= (long) 1000) {
          lastClickThree.element = SystemClock.elapsedRealtime();
          AdManager.Companion.showInterstitialAd(getContext(), WallpaperAdapter.this, (View) (WallpaperAdapter.this.getViewHolder().getRltThree()), position);
        }
      }
    }));

    // This fires when the drawn position is the last index (a count of 20 gives position 19) and
    // hasNext is exactly "Yes". It fires again each time getView runs for that position, until
    // updatePagination changes hasNext. An empty list never reaches this line, because getView is
    // not called for it.
    if (position >= this.getCount() - 1 && Intrinsics.areEqual(hasNext, "Yes"))
      paginationCallback.onComplete();
     return listCategory;
  }
}
