package app.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import app.database.WallpaperDbHelper;

import g.l.b.c_2;

import j.b_2;
import j.d_2;
import j.r;

/**
 * Handles a delete. Any reply, including an HTTP error status, counts as success.
 */
public final class DeleteCallback implements d_2<Void> {
    
    final String wallId;
    final Context context;
    
    @Override
    public void a(b_2<Void> call, r<Void> response) {
        c_2.b(call, "call");
        c_2.b(response, "response");
        // Reads the shared static dialog; a null field throws here before the favorite is removed.
        ProgressDialog progressDialog = WallpaperRepository.getProgressDialog();
        if (progressDialog == null) {
            c_2.a();
            throw null;
        } else if (progressDialog.isShowing()) {
            ProgressDialog progressDialog2 = WallpaperRepository.getProgressDialog();
            if (progressDialog2 == null) {
                c_2.a();
                throw null;
            } else {
                progressDialog2.dismiss();
            }
        }
        // Runs even when the server returned an error status, so the local favorite can be removed
        // without a server-side delete.
        new WallpaperDbHelper(this.context).removeFavorite(this.wallId);
        Toast.makeText(this.context, "Image Delete", 1).show();
    }
    
    /**
     * Runs on network failure; the local favorite stays.
     */
    @Override
    public void a(b_2<Void> call, Throwable throwable) {
        ProgressDialog progressDialog = WallpaperRepository.getProgressDialog();
        if (progressDialog == null) {
            c_2.a();
            throw null;
        } else if (progressDialog.isShowing()) {
            ProgressDialog progressDialog2 = WallpaperRepository.getProgressDialog();
            if (progressDialog2 != null) {
                progressDialog2.dismiss();
            } else {
                c_2.a();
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
