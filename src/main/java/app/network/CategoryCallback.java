/*
 * Handles the reply to a wallpaper-by-category request and forwards its parts to an
 * ItemEventListener. Any reply or failure first dismisses the progress dialog when the caller
 * asked for one. A reply that carries a wallpaper list then reports loading true, the hasRecord
 * string, the start value and the list, in that order. Every other outcome reports only loading
 * false.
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

public final class CategoryCallback implements Callback<WallpaperResponse> {
    
    /**
     * Mirrors whether the caller showed the dialog; when false, the dialog was never shown and is
     * left alone.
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
        // Retrofit gives a null body for non-2xx status codes, so those cases fall through to
        // onLoadingChanged(false), as does a body without a wallpaper key.
        if (response.body() != null) {
            Object body = response.body();
            if (body == null) {
                Intrinsics.throwNpe();
                throw null;
            }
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
                itemEventListener2.onNextStart(((WallpaperResponse) body2).getStart());
                // The list is delivered last, after the paging values, and the return keeps
                // onLoadingChanged(false) from following a successful load.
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
    
    CategoryCallback(boolean showDialog, ProgressDialog progressDialog, ItemEventListener itemEventListener) {
        this.showDialog = showDialog;
        this.dialog = progressDialog;
        this.listener = itemEventListener;
    }
}
