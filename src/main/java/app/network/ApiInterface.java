/*
 * Declares the form-encoded POST endpoints that the repository turns into calls, resolved against
 * the base URL set in ApiClient; the wallpaper lists are paged by a start offset sent as a form
 * field and decode into WallpaperResponse.
 */
package app.network;

import app.category.model.Category;
import app.wallpaper.model.WallpaperResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.ArrayList;
import java.util.Map;

public interface ApiInterface {
    
    @FormUrlEncoded
    @POST("get_category_list")
    Call<ArrayList<Category>> getCategoryList(
        @Field("category_type_id") String categoryTypeId);
    
    @FormUrlEncoded
    @POST("get_wallpaper_by_category_id")
    Call<WallpaperResponse> getWallpapersByCategory(
        @Field("category_id") String categoryId, 
        @Field("start") int start);
    
    @FormUrlEncoded
    @POST("get_recent_wallpaper")
    Call<WallpaperResponse> getRecentWallpapers(
        @Field("start") int start, 
        @Field("category_type_id") int categoryTypeId);
    
    @FormUrlEncoded
    @POST("get_popular_wallpapers")
    Call<WallpaperResponse> getPopularWallpapers(@Field("start") int start);
    
    /**
     * Each map entry is sent as its own form field; deleteWallpaper passes only w_id, and the
     * reply body is not read.
     */
    @FormUrlEncoded
    @POST("delete_image")
    Call<Void> deleteImage(@FieldMap Map<String, String> fields);
}
