/*
 * Handles the reply to a delete_image request. Both outcomes dismiss the shared progress dialog
 * held in WallpaperRepository and show a long toast. A reply of any status also calls
 * removeFavorite on WallpaperDbHelper for this id, while a network failure leaves the database
 * untouched.
 */
package app.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import app.database.WallpaperDbHelper;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DeleteCallback implements Callback<Void> {
    
    final String wallId;
    final Context context;
    
    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        // Requires WallpaperRepository's static dialog to be set before the reply arrives; if it
        // is null, a NullPointerException is thrown and neither the database update nor the toast
        // happens.
        ProgressDialog progressDialog = WallpaperRepository.getProgressDialog();
        if (progressDialog == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (progressDialog.isShowing()) {
            ProgressDialog progressDialog2 = WallpaperRepository.getProgressDialog();
            if (progressDialog2 == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                progressDialog2.dismiss();
            }
        }
        // No status code is checked, so an error reply from the server still reaches this line.
        new WallpaperDbHelper(this.context).removeFavorite(this.wallId);
        Toast.makeText(this.context, "Image Delete", 1).show();
    }
    
    @Override
    public void onFailure(Call<Void> call, Throwable throwable) {
        ProgressDialog progressDialog = WallpaperRepository.getProgressDialog();
        if (progressDialog == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (progressDialog.isShowing()) {
            ProgressDialog progressDialog2 = WallpaperRepository.getProgressDialog();
            if (progressDialog2 != null) {
                progressDialog2.dismiss();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        Toast.makeText(this.context, "Failed", 1).show();
    }
    
    DeleteCallback(Context context, String wallId) {
        this.context = context;
        this.wallId = wallId;
    }
}
