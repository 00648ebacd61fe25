/*
 * Handles the reply to a popular-wallpapers request for an ItemEventListener. The dialog is
 * dismissed first when the caller showed it. A reply with a wallpaper list then reports loading
 * true, the hasRecord string, the pagi_return string and the list, in that order. A missing body,
 * a body without a list or a network failure reports only loading false.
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

// Reports the "pagi_return" value, where the other list callbacks report "start".
public final class PopularCallback implements Callback<WallpaperResponse> {
    
    /**
     * Set from the same flag that decided whether loadPopular showed the dialog, so a dialog that
     * was never shown is not touched.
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
        // A non-2xx status gives a null body in Retrofit, so it is handled like an empty reply
        // rather than through onFailure.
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
                // Passes the pagiReturn string to onError even on success.
                itemEventListener2.onError(((WallpaperResponse) body2).getPagiReturn());
                // The list goes out only after the paging values, and the early return keeps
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
    
    PopularCallback(boolean showDialog, ProgressDialog progressDialog, ItemEventListener itemEventListener) {
        this.showDialog = showDialog;
        this.dialog = progressDialog;
        this.listener = itemEventListener;
    }
}
