/*
 * Starts the wallpaper network requests and keeps their shared state in static fields. Each
 * Companion method builds a fresh ApiClient and Retrofit service, stores the service and the new
 * Call in the static fields, reads them back, and enqueues the call. The callback either reports
 * to an ItemEventListener or, for deletion, updates the local database. The list loaders give
 * their callbacks a dialog created per request. Deletion goes through the single static
 * progressDialog that DeleteCallback reads back, so showProgressDialog must run before the delete
 * call is enqueued.
 */
package app.network;

import android.app.ProgressDialog;
import android.content.Context;

import app.constants.AppConstants;
import app.category.listener.ItemEventListener;
import app.wallpaper.model.WallpaperResponse;

import com.lannolor.bollywoodactress.wallpaper.R;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Retrofit;

import java.util.HashMap;
import java.util.Map;

public final class WallpaperRepository {
    
    /**
     * Each call field holds only the most recent request of its kind; a new load replaces it, and
     * the earlier call is neither cancelled nor kept here.
     */
    private static Call<WallpaperResponse> callCateByWall;
    private static Call<WallpaperResponse> callPopular;
    private static Call<WallpaperResponse> callRecent;
    private static Call<Void> deleteWall;
    /**
     * Overwritten by every Companion method right before it is read, so it holds the service built
     * for the latest request started.
     */
    private static ApiInterface apiInterface;
    /**
     * Set only by showProgressDialog and read by DeleteCallback; the list loaders keep their
     * dialogs local and never touch it.
     */
    private static ProgressDialog progressDialog;
    /**
     * Static entry point for the request methods below, built through the marker constructor with
     * null.
     */
    public static final Companion companion = new Companion(null);
    
    public static final Call getDeleteWall() {
        return deleteWall;
    }
    
    public static final void setDeleteWall(Call call) {
        deleteWall = call;
    }
    
    public static final Call getCallRecent() {
        return callRecent;
    }
    
    public static final void setCallRecent(Call call) {
        callRecent = call;
    }
    
    public static final Call getCallPopular() {
        return callPopular;
    }
    
    public static final void setCallPopular(Call call) {
        callPopular = call;
    }
    
    public static final Call getCallCateByWall() {
        return callCateByWall;
    }
    
    public static final void setCallCateByWall(Call call) {
        callCateByWall = call;
    }
    
    public static final ApiInterface getApiInterface() {
        return apiInterface;
    }
    
    public static final void setApiInterface(ApiInterface apiInterface) {
        WallpaperRepository.apiInterface = apiInterface;
    }
    
    public static final ProgressDialog getProgressDialog() {
        return progressDialog;
    }
    
    public static final void setProgressDialog(ProgressDialog progressDialog) {
        WallpaperRepository.progressDialog = progressDialog;
    }
    
    public static final class Companion {
        /**
         * Replaces the static dialog with a new non-cancelable spinner and shows it. Each step
         * re-reads the static field and throws a NullPointerException if it is null. Any exception
         * raised here is printed and swallowed, so the caller goes on to send its request even if
         * the dialog could not be shown.
         */
        private final void showProgressDialog(Context context) {
            try {
                WallpaperRepository.setProgressDialog(new ProgressDialog(context, R.style.AppCompatAlertDialogStyle));
                ProgressDialog progressDialog = WallpaperRepository.getProgressDialog();
                if (progressDialog == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                progressDialog.setMessage("Please Wait...");
                ProgressDialog progressDialog2 = WallpaperRepository.getProgressDialog();
                if (progressDialog2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                ProgressDialog progressDialog3 = WallpaperRepository.getProgressDialog();
                if (progressDialog3 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Not cancelable, so the user cannot close it with the back key; here only
                // DeleteCallback's dismiss removes it.
                progressDialog3.setCancelable(false);
                ProgressDialog progressDialog4 = WallpaperRepository.getProgressDialog();
                if (progressDialog4 != null) {
                    progressDialog4.show();
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * When showDialog is false the dialog is still built but never shown, and the callback checks the same flag before dismissing.
         */
        public final void loadPopular(Context context, int start, ItemEventListener listener, boolean showDialog) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            // A new ApiClient, and with it a new OkHttp client and Retrofit, is built on every
            // call of this method.
            Retrofit retrofit = new ApiClient().getClient();
            if (retrofit == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Object service = retrofit.create(ApiInterface.class);
            Intrinsics.checkExpressionValueIsNotNull(service, "ApiClient().getClient()!…ApiInterface::class.java)");
            WallpaperRepository.setApiInterface((ApiInterface) service);
            // The dialog is local to this request and handed to PopularCallback, so overlapping
            // loads each dismiss their own dialog.
            ProgressDialog progressDialog = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            if (showDialog) {
                progressDialog.show();
            }
            ApiInterface apiInterface = WallpaperRepository.getApiInterface();
            if (apiInterface != null) {
                // start is sent as the form field of that name; the call is stored in the static
                // field before it is read back and enqueued.
                WallpaperRepository.setCallPopular(apiInterface.getPopularWallpapers(start));
                Call callPopular = WallpaperRepository.getCallPopular();
                if (callPopular != null) {
                    callPopular.enqueue(new PopularCallback(showDialog, progressDialog, listener));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("callPopular");
                    throw null;
                }
            } else {
                // Reached only if the static service reads back null; it throws an
                // UninitializedPropertyAccessException naming apiInterface.
                Intrinsics.throwUninitializedPropertyAccessException("apiInterface");
                throw null;
            }
        }
        
        /**
         * Sends delete_image with the wallpaper id in the form field w_id. The shared dialog is
         * shown before the request is enqueued, which DeleteCallback depends on, because it
         * dismisses that static dialog and throws if it is null.
         */
        public final void deleteWallpaper(Context context, String wallId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(wallId, "wallId");
            Retrofit retrofit = new ApiClient().getClient();
            if (retrofit == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Object service = retrofit.create(ApiInterface.class);
            Intrinsics.checkExpressionValueIsNotNull(service, "ApiClient().getClient()!…ApiInterface::class.java)");
            WallpaperRepository.setApiInterface((ApiInterface) service);
            showProgressDialog(context);
            Map<String, String> fields = new HashMap<>();
            fields.put("w_id", wallId);
            ApiInterface apiInterface = WallpaperRepository.getApiInterface();
            if (apiInterface != null) {
                WallpaperRepository.setDeleteWall(apiInterface.deleteImage(fields));
                Call deleteWall = WallpaperRepository.getDeleteWall();
                if (deleteWall != null) {
                    // The id is passed to the callback as well, which uses it to remove the local
                    // favorite once any reply arrives.
                    deleteWall.enqueue(new DeleteCallback(context, wallId));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("deleteWall");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("apiInterface");
                throw null;
            }
        }
        
        /**
         * Same sequence as loadPopular, with cateIdParam sent as category_id alongside start; the
         * reply goes to CategoryCallback, which reports the server's start through onNextStart.
         */
        public final void loadCategoryWallpapers(Context context, String cateIdParam, int start, ItemEventListener listener, boolean showDialog) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(cateIdParam, "cateIdParam");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            Retrofit retrofit = new ApiClient().getClient();
            if (retrofit == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Object service = retrofit.create(ApiInterface.class);
            Intrinsics.checkExpressionValueIsNotNull(service, "ApiClient().getClient()!…ApiInterface::class.java)");
            WallpaperRepository.setApiInterface((ApiInterface) service);
            ProgressDialog progressDialog = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            if (showDialog) {
                progressDialog.show();
            }
            ApiInterface apiInterface = WallpaperRepository.getApiInterface();
            if (apiInterface != null) {
                WallpaperRepository.setCallCateByWall(apiInterface.getWallpapersByCategory(cateIdParam, start));
                Call callCateByWall = WallpaperRepository.getCallCateByWall();
                if (callCateByWall != null) {
                    callCateByWall.enqueue(new CategoryCallback(showDialog, progressDialog, listener));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("callCateByWall");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("apiInterface");
                throw null;
            }
        }
        
        /**
         * Requests recent wallpapers from start, adding the category type id that AppConstants
         * holds, and reports through RecentCallback; the dialog and call handling follow
         * loadPopular.
         */
        public final void loadRecent(Context context, int start, ItemEventListener listener, boolean showDialog) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            Retrofit retrofit = new ApiClient().getClient();
            if (retrofit == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Object service = retrofit.create(ApiInterface.class);
            Intrinsics.checkExpressionValueIsNotNull(service, "ApiClient().getClient()!…ApiInterface::class.java)");
            WallpaperRepository.setApiInterface((ApiInterface) service);
            ProgressDialog progressDialog = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            if (showDialog) {
                progressDialog.show();
            }
            ApiInterface apiInterface = WallpaperRepository.getApiInterface();
            if (apiInterface != null) {
                // The two int arguments map by annotation: start goes to the start field and the
                // AppConstants value to category_type_id.
                WallpaperRepository.setCallRecent(apiInterface.getRecentWallpapers(start, AppConstants.INSTANCE.getCategoryTypeId()));
                Call callRecent = WallpaperRepository.getCallRecent();
                if (callRecent != null) {
                    callRecent.enqueue(new RecentCallback(showDialog, progressDialog, listener));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("callRecent");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("apiInterface");
                throw null;
            }
        }
        
        private Companion() {
        }
        
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
