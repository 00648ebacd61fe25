/*
 * Turns the reply to a recent-wallpapers request into listener calls. On a reply that holds a
 * wallpaper list, it reports loading true, then hasRecord, then the numeric start from the body,
 * then the list. A null body, a body without a list, or a failure ends in loading false. Either
 * path first dismisses the dialog if it was shown.
 */
package app.network;

import android.app.ProgressDialog;

import app.category.listener.ItemEventListener;
import app.category.model.Wallpaper;
import app.wallpaper.model.WallpaperResponse;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Same flow as PopularCallback, but it reports the numeric start through onNextStart.
 */
public final class RecentCallback implements Callback<WallpaperResponse> {
    
    /**
     * Must match the flag loadRecent used when deciding to show the dialog; only then is isShowing
     * checked before dismiss.
     */
    final boolean showDialog;
    
    final ProgressDialog dialog;
    
    final ItemEventListener listener;
    
    @Override
    public void onResponse(Call<WallpaperResponse> call, Response<WallpaperResponse> response) {
        ArrayList<Wallpaper> wallpapers;
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        if (this.showDialog && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (response.body() != null) {
            Object body = response.body();
            if (body == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // When the body has no start key, Gson leaves the int field at 0, so 0 is what
            // onNextStart receives.
            wallpapers = ((WallpaperResponse) body).getWallpapers();
            if (wallpapers != null) {
                this.listener.onLoadingChanged(true);
                ItemEventListener itemEventListener = this.listener;
                Object body1 = response.body();
                if (body1 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                itemEventListener.onHasRecord(((WallpaperResponse) body1).getHasRecord());
                ItemEventListener itemEventListener2 = this.listener;
                Object body2 = response.body();
                if (body2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // hasRecord and the start value are both reported before the list, so the
                // listener's paging state is updated before the items arrive.
                itemEventListener2.onNextStart(((WallpaperResponse) body2).getStart());
                this.listener.onListLoaded(wallpapers);
                return;
            }
        }
        this.listener.onLoadingChanged(false);
    }
    
    @Override
    public void onFailure(Call<WallpaperResponse> call, Throwable throwable) {
        if (this.showDialog && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.listener.onLoadingChanged(false);
    }
    
    RecentCallback(boolean showDialog, ProgressDialog progressDialog, ItemEventListener itemEventListener) {
        this.showDialog = showDialog;
        this.dialog = progressDialog;
        this.listener = itemEventListener;
    }
}
